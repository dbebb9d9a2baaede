/*
 * Feeds an ExpandableListView with document categories as groups and document types as children.
 * groups fixes the order of the headers, and children maps each header string to its DocumentType
 * list. Every group string must be a key in that map, or the child lookups hit a null list and
 * throw NullPointerException. Group rows choose a Lottie animation from the last dot-separated
 * part of the header key and show a localized title and an expand indicator. Child rows turn the
 * enum's ordinal into a translation key. Row views are inflated once and then reused through
 * convertView.
 */
package de.valvidex.core.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.ai.websocket.DocumentType;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.render.AnimationResources;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;
import de.valvidex.render.ViewResourceIds;

import java.util.LinkedHashMap;
import java.util.List;

public class DocumentTypeAdapter extends BaseExpandableListAdapter {
    public Context context;
    public List<String> groups;
    /**
     * A LinkedHashMap keeps insertion order, but the display order comes from groups; the map is
     * only used for lookups by header.
     */
    public LinkedHashMap<String, List<DocumentType>> children;
    public DocumentTypeAdapter(Context context, List<String> groups, LinkedHashMap<String, List<DocumentType>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Two steps: position to header string through groups, then header to its type list
        // through the map.
        return this.children.get(this.groups.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // IDs are just positions; since hasStableIds returns false, the list does not expect an ID
        // to follow its item when the data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        final DocumentType childText = (DocumentType) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the root's layout params are not applied; the view
            // is reused later when the list passes it back as convertView.
            convertView = infalInflater.inflate(LayoutRes.documentTypeChildLayout, null);
        }

        TextView txtListChild = (TextView) convertView.findViewById(IdRes.documentTypeName);
        // The font is set again on every bind, because a reused view comes back as it was left by
        // the last bind.
        IDnowCommonUtils.setFont(context, txtListChild, "regular");
        String key = null;
        // The label is picked by enum position, not constant name, so reordering DocumentType
        // changes which label each type shows; ordinals above 6 leave key null.
        switch (childText.ordinal()) {
            case 0:
                key = "idnow.platform.classification.idselection.idtype.v2.passport";
                break;
            case 1:
                key = "idnow.platform.classification.idselection.idtype.v2.idcard";
                break;
            case 2:
                key = "idnow.platform.classification.idselection.idtype.v2.dl";
                break;
            case 3:
                key = "idnow.platform.classification.idselection.idtype.v2.paperdl";
                break;
            case 4:
                key = "idnow.platform.classification.idselection.idtype.v2.residencepermit";
                break;
            case 5:
                key = "idnow.platform.classification.idselection.idtype.v2.residencepermit.paper";
                break;
            case 6:
                key = "idnow.platform.classification.idselection.idtype.v2.idcard.paper";
                break;
            default:
                break;
        }
        // Types with no mapping fall back to toString, e.g. ordinal 7 shows the enum's own text
        // rather than a translated name.
        txtListChild.setText(key != null ? DocumentCaptureKeys.getDisplayName(key) : childText.toString());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.children.get(this.groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(LayoutRes.documentTypeGroupLayout, null);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(IdRes.documentGroupTitle);
        IDnowCommonUtils.setFont(context, lblListHeader, "regular");

        LottieAnimationView lottieAnimationView = (LottieAnimationView) convertView.findViewById(IdRes.documentGroupAnimation);
        // The default animation stays when the suffix matches none of the three names compared
        // below.
        int animationId = AnimationResources.defaultDocumentAnimation;
        // Takes the text after the last dot, e.g. a header ending in ".passport" gives "passport";
        // with no dot, lastIndexOf returns -1 and substring(0) returns the whole header.
        String animName = headerTitle.substring(headerTitle.lastIndexOf(".") + 1);

        // The comparison is exact and case-sensitive, so "Passport" gets the default animation.
        if (animName.equals("passport")) {
            animationId = AnimationResources.passportAnimation;
        } else if (animName.equals("driver")) {
            animationId = AnimationResources.driverLicenseAnimation;
        } else if (animName.equals("permit")) {
            animationId = AnimationResources.permitAnimation;
        }

        lottieAnimationView.setAnimation(animationId);
        lblListHeader.setText(DocumentCaptureKeys.getDisplayName(headerTitle));
        ImageView imageView = (ImageView) convertView.findViewById(IdRes.documentGroupIndicator);
        // Both branches set the icon, because a recycled row may still show the other state.
        if (isExpanded) {
            imageView.setImageResource(ViewResourceIds.groupExpandedIcon);
        } else {
            imageView.setImageResource(ViewResourceIds.groupCollapsedIcon);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver clicks on every child row.
        return true;
    }
}
