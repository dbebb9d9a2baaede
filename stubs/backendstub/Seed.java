// Seed data of the backend stand-in (BackendStub): one tenant, its service area and zones (GeoJSON polygons around
// central Oslo), vehicles with positions and prices, damage reports, vouchers and one account, so that tests and the
// start command see a populated map.
package backendstub;

final class Seed {
    private Seed() {
    }

    static final String JSON = """
        {
          "tenant": {
            "name": "Garvevik Sharing", "url_key": "garvevik", "client_identifier": "mtools-sharing",
            "currency": "NOK", "vat_rate": 0.25, "reservation_minutes": 15,
            "supported_payment_methods": ["credit_card", "sepa_debit", "paypal"],
            "require_document_verification": false,
            "urls": {
              "help_center_url": {"en": "https://help.example.test/en", "nb": "https://help.example.test/nb"},
              "legal_terms_url": {"en": "https://legal.example.test/terms"},
              "legal_privacy_url": {"en": "https://legal.example.test/privacy"}
            },
            "opt_ins": [
              {"type": "marketing", "enabled": true, "required": false},
              {"type": "tracking", "enabled": true, "required": false}
            ],
            "account_features": [
              {"name": "email_verification", "onboarding": true, "skippable": false, "editable": false},
              {"name": "profile_details", "onboarding": true, "skippable": false, "editable": true, "attributes": [
                {"key": "first_name", "type": "string", "presence": "required"},
                {"key": "last_name", "type": "string", "presence": "required"},
                {"key": "phone_number", "type": "string", "presence": "optional"},
                {"key": "birthday", "type": "date", "presence": "optional"}]},
              {"name": "invoice_address", "onboarding": false, "skippable": true, "editable": true, "attributes": [
                {"key": "first_name", "type": "string", "presence": "required"},
                {"key": "last_name", "type": "string", "presence": "required"},
                {"key": "street", "type": "string", "presence": "required"},
                {"key": "number", "type": "string", "presence": "required"},
                {"key": "zip_code", "type": "string", "presence": "required"},
                {"key": "city", "type": "string", "presence": "required"},
                {"key": "country_code", "type": "string", "presence": "required"},
                {"key": "company_name", "type": "string", "presence": "optional"}]},
              {"name": "vehicle_details", "onboarding": false, "skippable": true, "editable": true},
              {"name": "document_verification", "onboarding": true, "skippable": true, "editable": false}
            ],
            "announcements": ["Welcome to Garvevik Sharing: park inside the blue area only."],
            "vouchers": [
              {"code": "WELCOME10", "discount_percentage": 10, "usage_limit": 3},
              {"code": "HALFPRICE", "discount_percentage": 50, "usage_limit": 1}
            ]
          },
          "channels": {"app_key": "stub-app-key", "secret": "stub-app-secret", "cluster": "local"},
          "service_areas": [
            {"id": "sa_oslo", "name": "Oslo sentrum", "proof_images": true, "voucher": true,
             "polygon": [[10.70, 59.90], [10.80, 59.90], [10.80, 59.94], [10.70, 59.94], [10.70, 59.90]]}
          ],
          "zones": [
            {"name": "Parking Aker Brygge", "color": "#2E7D32",
             "polygon": [[10.722, 59.909], [10.730, 59.909], [10.730, 59.913], [10.722, 59.913], [10.722, 59.909]]},
            {"name": "No parking Slottsparken", "color": "#C62828",
             "polygon": [[10.724, 59.915], [10.734, 59.915], [10.734, 59.920], [10.724, 59.920], [10.724, 59.915]]},
            {"name": "Slow zone Karl Johan", "color": "#F9A825",
             "polygon": [[10.735, 59.912], [10.750, 59.912], [10.750, 59.915], [10.735, 59.915], [10.735, 59.912]]}
          ],
          "vehicles": [
            {"id": "veh_1", "sku": "GV-1001", "name": "Scooter 1001", "fuel_level": 87, "mileage_remaining": 41000,
             "location": {"address": "Stranden 1, Oslo", "latitude": 59.9105, "longitude": 10.7262},
             "properties": {"helmet_size": "M"},
             "price": {"unlock": 1000, "travelled_minute": 300, "parked_minute": 100,
                       "interval_price_caps": [{"maximum_price": 20000, "duration_minutes": 1440}]},
             "damages": [{"id": "dmg_1", "title": "Scratched mirror", "description": "Left mirror scratched",
                          "status": "reported", "created_at": "2026-11-02T09:15:00Z"}]},
            {"id": "veh_2", "sku": "GV-1002", "name": "Scooter 1002", "fuel_level": 54, "mileage_remaining": 25000,
             "location": {"address": "Karl Johans gate 22, Oslo", "latitude": 59.9133, "longitude": 10.7425},
             "properties": {"helmet_size": "L"},
             "price": {"unlock": 1000, "travelled_minute": 300, "parked_minute": 100, "interval_price_caps": []},
             "damages": []},
            {"id": "veh_3", "sku": "GV-2001", "name": "City car 2001", "fuel_level": 70, "mileage_remaining": 380000,
             "location": {"address": "Grønland 12, Oslo", "latitude": 59.9120, "longitude": 10.7610},
             "properties": {"helmet_size": null},
             "price": {"unlock": 2500, "travelled_minute": 450, "parked_minute": 200,
                       "interval_price_caps": [{"maximum_price": 60000, "duration_minutes": 1440}]},
             "damages": [{"id": "dmg_2", "title": "Dent in rear door", "description": null,
                          "status": "reported", "created_at": "2026-10-20T14:00:00Z"}]}
          ],
          "accounts": [
            {"email": "driver@example.test", "password": "password123", "first_name": "Kari", "last_name": "Nordmann",
             "email_verified": true}
          ]
        }
        """;
}
