// Stand-in for the identification provider's REST server (client info, start, resources, fonts,
// cancel, asset messages), which can't be had. A JDK HttpServer on 127.0.0.1 that keeps the
// identifications it knows as state; a token it does not know is refused with 404.
package idnowstub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdnowStubServer {

    /** One identification as the server keeps it. */
    public static class Identification {
        public final String token;
        public final String shortname;
        public final boolean autoIdent;
        public String status = "CREATED";
        public String sessionKey;
        /** The face liveness module's device licence identifier handed out for it; none when null. */
        public String deviceLicense;
        public JsonObject clientInfo;
        public final List<String> requestedLanguages = new ArrayList<>();
        public final List<String> fontsServed = new ArrayList<>();

        Identification(String token, String shortname, boolean autoIdent) {
            this.token = token;
            this.shortname = shortname;
            this.autoIdent = autoIdent;
        }
    }

    private static final Pattern START = Pattern.compile("/api/v1/([^/]+)/identifications/([^/]+)/(start|canceled)");
    private static final Pattern FONT = Pattern.compile("/api/v1/resources/([^/]+)/font/([^/]+)");
    private static final Pattern INFO = Pattern.compile("/api/v1/([^/]+)");

    public final Map<String, Identification> identifications = new ConcurrentHashMap<>();
    /** Message catalogues by language; a language without one gets an empty set of messages. */
    public final Map<String, Map<String, String>> messages = new ConcurrentHashMap<>();
    public final Map<String, String> customizations = new LinkedHashMap<>();
    public final List<String> fonts = new ArrayList<>();
    public final List<String> requests = new ArrayList<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    public IdnowStubServer() {
        messages.put("en", load(ENGLISH));
        messages.put("de", load(GERMAN));
        customizations.put("public.idnow.platform.consentScreen", "true");
        customizations.put("public.idnow.platform.enableIntroScreen", "true");
        customizations.put("public.idnow.platform.customColors.primaryColor", "#1565C0");
        customizations.put("public.idnow.platform.customColors.textColor", "#212121");
        customizations.put("public.idnow.platform.customColors.primaryGray", "#757575");
    }

    public IdnowStubServer start() throws IOException {
        return start(0);
    }

    /** On the given port (0: any free one); the app's settings name 8481. */
    public IdnowStubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Base address of the REST and customization endpoints, e.g. http://127.0.0.1:40123/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public Identification addIdentification(String token, String shortname, boolean autoIdent) {
        Identification ident = new Identification(token, shortname, autoIdent);
        identifications.put(token, ident);
        return ident;
    }

    private Identification bySessionKey(String key) {
        for (Identification ident : identifications.values()) {
            if (key != null && key.equals(ident.sessionKey)) {
                return ident;
            }
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        synchronized (requests) {
            requests.add(method + " " + path);
        }
        Matcher m;
        if ("GET".equals(method) && path.equals("/assets/messages.json")) {
            JsonObject out = new JsonObject();
            out.addProperty("wrongSdkMessage", messages.get("en").get("idnow.platform.wrong.sdk"));
            send(ex, 200, out.toString());
        } else if ("POST".equals(method) && path.equals("/api/v1/resources")) {
            JsonObject req = gson.fromJson(body, JsonObject.class);
            Identification ident = bySessionKey(req != null && req.has("token") ? req.get("token").getAsString() : null);
            if (ident == null) {
                send(ex, 401, "{}");
                return;
            }
            String language = req.has("language") && !req.get("language").isJsonNull() ? req.get("language").getAsString() : "";
            ident.requestedLanguages.add(language);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("shortname", ident.shortname);
            out.put("messages", messages.getOrDefault(language, new LinkedHashMap<>()));
            out.put("customizations", customizations);
            List<Map<String, String>> intro = new ArrayList<>();
            for (String[] item : new String[][]{{"idnow.platform.intro.iddoc.title", "idnow.platform.intro.iddoc.imageUrl"},
                    {"idnow.platform.intro.selfie.title", "idnow.platform.intro.selfie.imageUrl"},
                    {"idnow.platform.intro.lighting.title", "idnow.platform.intro.lighting.imageUrl"}}) {
                Map<String, String> entry = new LinkedHashMap<>();
                entry.put("title", item[0]);
                entry.put("image", item[1]);
                intro.add(entry);
            }
            out.put("introItems", intro);
            out.put("animations", new ArrayList<String>());
            out.put("fonts", fonts);
            if (ident.deviceLicense != null) {
                out.put("jalvoliaLicense", java.util.Collections.singletonMap("device.license.identifier", ident.deviceLicense));
            }
            send(ex, 200, gson.toJson(out));
        } else if ("GET".equals(method) && (m = FONT.matcher(path)).matches()) {
            Identification ident = bySessionKey(m.group(1));
            if (ident == null || !fonts.contains(m.group(2))) {
                send(ex, 404, "{}");
                return;
            }
            ident.fontsServed.add(m.group(2));
            sendBytes(ex, 200, "application/octet-stream", ("font " + m.group(2)).getBytes(StandardCharsets.UTF_8));
        } else if ("POST".equals(method) && (m = START.matcher(path)).matches()) {
            Identification ident = identifications.get(m.group(2));
            if (ident == null || !ident.shortname.equals(m.group(1))) {
                send(ex, 404, "{}");
                return;
            }
            JsonObject out = new JsonObject();
            out.addProperty("shortname", ident.shortname);
            if (m.group(3).equals("start")) {
                // A canceled identification may be started again: it gets a new session.
                if (!ident.autoIdent) {
                    send(ex, 409, "{}");
                    return;
                }
                JsonObject req = gson.fromJson(body, JsonObject.class);
                ident.clientInfo = req != null && req.has("clientInfo") ? req.getAsJsonObject("clientInfo") : null;
                ident.status = "STARTED";
                ident.sessionKey = UUID.randomUUID().toString();
                out.addProperty("sessionKey", ident.sessionKey);
            } else {
                ident.status = "CANCELED";
            }
            send(ex, 200, out.toString());
        } else if ("GET".equals(method) && (m = INFO.matcher(path)).matches()) {
            Identification ident = identifications.get(m.group(1));
            if (ident == null) {
                send(ex, 404, "{}");
                return;
            }
            JsonObject settings = new JsonObject();
            settings.addProperty("autoIdent", ident.autoIdent);
            JsonObject customLog = new JsonObject();
            customLog.addProperty("appKey", "stub-" + ident.shortname);
            customLog.addProperty("serverURL", url());
            settings.add("customLog", customLog);
            JsonObject out = new JsonObject();
            out.addProperty("shortname", ident.shortname);
            out.add("settings", settings);
            send(ex, 200, out.toString());
        } else {
            send(ex, 404, "{}");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        sendBytes(ex, code, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> load(String text) {
        Properties props = new Properties();
        try {
            props.load(new StringReader(text));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Map<String, String> map = new LinkedHashMap<>();
        for (String name : props.stringPropertyNames()) {
            map.put(name, props.getProperty(name));
        }
        return map;
    }

    private static final String ENGLISH = """
        idnow.platform.wrong.sdk=This identification cannot be done with this app.
        idnow.platform.userfeedback.face.notfound=We cannot see your face
        idnow.platform.consent.v2.header=Before we start
        idnow.platform.consent.v2.message=I agree that my identity document and my photo are processed to verify my identity.
        idnow.platform.consent.v2.terms=Terms and conditions
        idnow.platform.consent.v2.privacyPolicy=Privacy policy
        idnow.platform.consent.v2.proceedButton=Continue
        idnow.platform.consent.v2.cancel=I do not agree
        idnow.platform.consent.terms.link=https://127.0.0.1/terms
        idnow.platform.consent.privacyPolicy.link=https://127.0.0.1/privacy
        idnow.platform.label.close=Close
        idnow.platform.label.capture=Take photo
        idnow.platform.label.checkbox.unchecked=Not accepted
        idnow.platform.intro.header=How it works
        idnow.platform.intro.button.ready=I am ready
        idnow.platform.intro.iddoc.title=Have your identity document at hand
        idnow.platform.intro.selfie.title=Take a selfie
        idnow.platform.intro.lighting.title=Find a place with good light
        idnow.platform.classification.idselection.button.select=Select
        idnow.platform.classification.idselection.issuing.country=Issuing country
        idnow.platform.classification.idselection.select.issuing.country=Select the issuing country
        idnow.platform.classification.idselection.select.issuing.country.hint=Search country
        idnow.platform.classification.idselection.select.idtype=Select the document type
        idnow.platform.classification.idselection.idtype.v2.passport=Passport
        idnow.platform.classification.idselection.idtype.v2.idcard=Identity card
        idnow.platform.classification.idselection.idtype.v2.idcard.paper=Paper identity card
        idnow.platform.classification.idselection.idtype.v2.dl=Driving licence
        idnow.platform.classification.idselection.idtype.v2.paperdl=Paper driving licence
        idnow.platform.classification.idselection.idtype.v2.residencepermit=Residence permit
        idnow.platform.classification.idselection.idtype.v2.residencepermit.paper=Paper residence permit
        idnow.platform.classification.idselection.typegroup.id.document=Identity documents
        idnow.platform.classification.idselection.typegroup.passport=Passports
        idnow.platform.classification.idselection.typegroup.license.driver=Driving licences
        idnow.platform.classification.idselection.typegroup.residence.permit=Residence permits
        idnow.platform.classification.idselection.userfeedback=We could not recognise your document. Please choose it.
        idnow.platform.abort.message=Do you really want to cancel the identification?
        idnow.platform.abort.abortButton=Cancel identification
        idnow.platform.abort.cancelAbortButton=Continue identification
        idnow.platform.abort.ident.header.title=Why do you cancel?
        idnow.platform.abort.ident.header.subtitle=Your answer helps us improve.
        idnow.platform.abort.ident.reason.app.frozen=The app did not respond
        idnow.platform.abort.ident.reason.complete.later=I will complete it later
        idnow.platform.abort.ident.reason.no.document=I do not have my document
        idnow.platform.abort.ident.reason.not.interested=I am not interested
        idnow.platform.abort.ident.reason.not.ready.selfie=I am not ready for a selfie
        idnow.platform.abort.ident.reason.not.scan.properly=The scan did not work
        idnow.platform.abort.ident.reason.privacy.concern=Privacy concerns
        idnow.platform.abort.ident.reason.other=Other reason
        idnow.platform.abort.ident.other.reason.hint=Tell us more
        idnow.platform.abort.ident.submit.abort.button.text=Submit
        idnow.platform.abort.ident.message.thank.you=Thank you for your feedback.
        idnow.platform.abort.ident.finish.button.text=Close
        idnow.platform.documentcapture.v2.front.capture.hint=Place the front of your document in the frame
        idnow.platform.documentcapture.v2.instruction.startButton=Start
        idnow.platform.documentcapture.v2.preview.message=Is the photo sharp and readable?
        idnow.platform.documentcapture.v2.preview.continueButton=Yes, continue
        idnow.platform.documentcapture.v2.preview.redoButton=Take again
        idnow.platform.documentcapture.v2.userInput.continueButton=Continue
        idnow.platform.hint.hold.phone.still=Hold your phone still
        idnow.platform.finished.v3.title=Done
        idnow.platform.finished.v3.message=Your identification has been sent.
        idnow.platform.finished.v3.finishButton=Finish
        idnow.platform.finish.unsuccessful=The identification was not successful.
        idnow.platform.session.timeout.message=Your session has expired.
        idnow.platform.session.timeout.button=Try again
        idnow.platform.try.again=Try again
        idnow.platform.tick.success=Success
        idnow.platform.userfeedback.document.notfound=We cannot find your document
        idnow.platform.userfeedback.document.blurry=The photo is blurry
        idnow.platform.userinput.missing=Please fill in every field
        idnow.platform.userinput.invalid=Please choose one of the options
        idnow.platform.userinput.street=Street and house number
        idnow.platform.documentcapture.v2.utility_bill.userInput.header=Your address as on the bill
        idnow.platform.documentcapture.v2.utility_bill.instruction.message=Take a photo of a recent utility bill
        idnow.platform.documentcapture.v2.utility_bill.capture.hint=Place the whole bill in the frame
        idnow.platform.ocr.v2.checkscreen.hello=Hello
        idnow.platform.ocr.v2.checkscreen.instructions=Please check that the data read from your document is correct.
        idnow.platform.ocr.v2.checkscreen.proceedButton=Data is correct
        idnow.platform.ocr.v2.checkscreen.redoButton=Scan again
        idnow.platform.ocr.checkscreenLabel.firstname=First name
        idnow.platform.ocr.checkscreenLabel.lastname=Last name
        idnow.platform.ocr.checkscreenLabel.birthdate=Date of birth
        idnow.platform.securityfeature.v3.message=Tilt your document slowly so that its hologram shows
        idnow.platform.securityfeature.v5.header.step1=Step 1 of 2
        idnow.platform.securityfeature.v5.title.step1=Hold still
        idnow.platform.securityfeature.v5.message.step1=Hold your document in the frame.
        idnow.platform.securityfeature.v5.header.step2=Step 2 of 2
        idnow.platform.securityfeature.v5.title.step2=Tilt
        idnow.platform.securityfeature.v5.message.step2=Tilt your document slowly towards you.
        idnow.platform.selfie.manual.instruction.title=Take a selfie
        idnow.platform.selfie.manual.instruction.message=Take a photo of your face. Please take off glasses and hats.
        idnow.platform.selfie.manual.instruction.okButton=OK
        idnow.platform.selfie.manual.capture.title=Selfie
        idnow.platform.selfie.manual.capture.message=Keep your face inside the oval
        idnow.platform.selfie.manual.preview.title=Check your selfie
        idnow.platform.selfie.manual.preview.message=Is your face clearly visible?
        idnow.platform.selfie.manual.preview.yesButton=Yes, continue
        idnow.platform.selfie.manual.preview.redoButton=Take again
        idnow.platform.selfie.success=Selfie taken
        idnow.platform.selfie.noface=We cannot see a face on the photo
        idnow.platform.facecomparison.v2.initial=Look straight into the camera
        idnow.platform.facecomparison.v2.finished=Your selfie was checked
        idnow.platform.liveness.v4.waiting.verify.message=We are checking your pictures
        idnow.platform.liveness.v4.instruction.button=Start
        idnow.platform.liveness.v4.instruction.left.message=Turn your head to the left
        idnow.platform.liveness.v4.instruction.right.message=Turn your head to the right
        idnow.platform.liveness.v3.left.message.initial=Turn your head slowly to the left
        idnow.platform.liveness.v3.right.message.initial=Turn your head slowly to the right
        idnow.platform.jalvolia.instruction.message=Hold your face in the oval and follow the instructions on the screen.
        idnow.platform.jalvolia.instruction.startButton=Start
        """;

    /** Only partly translated, so a German start falls back to the device language or English. */
    private static final String GERMAN = """
        idnow.platform.consent.v2.header=Bevor es losgeht
        idnow.platform.consent.v2.message=Ich stimme zu, dass mein Ausweis und mein Foto zur Prüfung meiner Identität verarbeitet werden.
        idnow.platform.consent.v2.terms=Nutzungsbedingungen
        idnow.platform.consent.v2.privacyPolicy=Datenschutzerklärung
        idnow.platform.consent.v2.proceedButton=Weiter
        idnow.platform.consent.v2.cancel=Ich stimme nicht zu
        idnow.platform.intro.header=So funktioniert es
        idnow.platform.intro.button.ready=Ich bin bereit
        """;
}
