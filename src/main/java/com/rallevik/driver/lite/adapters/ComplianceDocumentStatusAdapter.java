/*
 * Shows one row per compliance document, with its name, a type icon, a status line, a suggested
 * action and a status colour. onBindViewHolder derives all of these from the document's status and
 * type strings. Rows whose status calls for a new submission become clickable and open
 * ComplianceDocumentUploadActivity. That screen gets the category, id and business unit id given
 * to the constructor, plus the row's document type. The adapter keeps the caller's own list
 * instance.
 */
package com.rallevik.driver.lite.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.compliance.ComplianceDocumentUploadActivity;
import com.rallevik.driver.lite.models.DocumentDTO;

import java.util.ArrayList;
import java.util.List;

public class ComplianceDocumentStatusAdapter extends RecyclerView.Adapter<ComplianceDocumentStatusAdapter.ViewHolder> {

    private List<DocumentDTO> documents = new ArrayList<>();
    private Context context;
    /**
     * These values are only passed as intent extras to the upload screen; the adapter reads them
     * nowhere else.
     */
    private String category,id,businessUnitId;

    public ComplianceDocumentStatusAdapter(List<DocumentDTO> documentDTOS, Context context, String category, String id, String businessUnitId) {
        this.context = context;
        // This replaces the empty default list. A null argument makes getItemCount throw
        // NullPointerException.
        this.documents = documentDTOS;
        this.category = category;
        this.id = id;
        this.businessUnitId = businessUnitId;

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView docActionTv;
        TextView docStatusTv;
        TextView docNameTv;
        LinearLayout itemLL;
        ImageView docIv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DocumentDTO documentDTO = documents.get(position);
        holder.docNameTv.setText(documentDTO.getDocumentName());
        setDocumentIcon(documentDTO.getDocumentType(), holder.docIv);
        // applyStatusStyle always rewrites the status and action text, so a recycled holder never
        // shows stale text. The background colour changes only for recognised statuses, so an
        // unknown status keeps whatever colour the reused view had.
        applyStatusStyle(holder.itemLL, holder.docStatusTv, holder.docActionTv, documentDTO.getDocumentStatus());

        // An "EHS" status, in any letter case, hides the action line. Every other status sets it
        // visible again, which undoes hiding left on a recycled holder. These checks ignore case,
        // while applyStatusStyle matches exact upper-case strings.
        if (documentDTO.getDocumentStatus().equalsIgnoreCase("EHS")){
            holder.docActionTv.setVisibility(View.GONE);
        }else {
            holder.docActionTv.setVisibility(View.VISIBLE);
        }


        // Both spellings of approaching expiry and of non-compliance make the row tappable.
        // COMPLIANT, PENDING and any other value get no listener.
        if (documentDTO.getDocumentStatus().equalsIgnoreCase("APPROCHINGNONCOMPLIANCE") ||
                documentDTO.getDocumentStatus().equalsIgnoreCase("NONCOMPLIANT") ||
                documentDTO.getDocumentStatus().equalsIgnoreCase("NON_COMPLIANT") ||
                documentDTO.getDocumentStatus().equalsIgnoreCase("APPROACHING_EXPIRY") ) {

            // Holders are recycled, so the listener is cleared for other statuses below.
            holder.itemLL.setOnClickListener(view -> {
                // This is checked at tap time and against the document type: an EHS document stays
                // inert even when its status qualifies.
                if (documentDTO.getDocumentType().equalsIgnoreCase("EHS")) return;
                Intent intent = new Intent(context, ComplianceDocumentUploadActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("documentType",documentDTO.getDocumentType());
                intent.putExtra("buid",businessUnitId);
                intent.putExtra("category",category);
                context.startActivity(intent);
            });
        } else {
            holder.itemLL.setOnClickListener(null);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.compliance_status_item_view, parent, false);
        return new ViewHolder(itemView);

    }

    /**
     * Maps a status to display text, action text and a colour resource through an exact,
     * case-sensitive switch. An unmatched status, such as EHS or a lower-case spelling, leaves the
     * colour id at 0, so the background is untouched, and the texts read "Status: " and "Action: "
     * with nothing after them. A null status throws NullPointerException at the switch.
     */
    private void applyStatusStyle(LinearLayout docStatusView, TextView docStatusTv, TextView docActionTv, String documentStatus) {
        int colorResourceId = 0;
        String status = "";
        String action = "";
        // For "NON_COMPLIANT" the result is the text "Status: Non Compliant", the action "Action:
        // Submit Document" and the non_compliant colour. The older spelling "NONCOMPLIANT" gives
        // the same output.
        switch (documentStatus) {
            case "APPROCHINGNONCOMPLIANCE":
                status = "Approaching Expiry";
                action = "Submit Document";
                colorResourceId = R.color.approching_expiry;
                break;
            case "APPROACHING_EXPIRY":
                status = "Approaching Expiry";
                action = "Submit Document";
                colorResourceId = R.color.approching_expiry;
                break;
            case "COMPLIANT":
                status = "Compliant";
                action = "No Action Required";
                colorResourceId = R.color.compliant;
                break;

            case "PENDING":
                status = "Processing Document";
                action = "No Action Required";
                colorResourceId = R.color.processing_document;
                break;

            case "NONCOMPLIANT":
                status = "Non Compliant";
                action = "Submit Document";
                colorResourceId = R.color.non_compliant;
                break;

            case "NON_COMPLIANT":
                status = "Non Compliant";
                action = "Submit Document";
                colorResourceId = R.color.non_compliant;
                break;

            default:
                break;
        }
        // Zero means no case matched, so getColor is called only with a real resource id.
        if (colorResourceId != 0) {
            docStatusView.setBackgroundColor(context.getResources().getColor(colorResourceId));
        }

        docStatusTv.setText("Status: " + status);

        docActionTv.setText("Action: " + action);
    }

    /**
     * Picks an icon by document type (the caller passes getDocumentType, despite the parameter
     * name) through an exact switch over fixed drawable ids. An unknown type leaves the id at 0,
     * and the view keeps its current background, which on a recycled row is the previous
     * document's icon.
     */
    private void setDocumentIcon(String documentName, ImageView docIconImageView) {
        int resourceId = 0;
        switch (documentName) {
            case "Bgvc_Document":
                resourceId = 2131230884;
                break;
            case "Licence_Document":
                resourceId = 2131230900;
                break;
            case "Commercial_Permit":
                resourceId = 2131230895;
                break;
            case "Fitness_Certificate":
                resourceId = 2131230905;
                break;
            case "Insurance":
                resourceId = 2131230910;
                break;

            case "Registration":
                resourceId = 2131230940;
                break;
            case "Road_tax":
                resourceId = 2131230941;
                break;
            case "Pollution":
                resourceId = 2131230935;
                break;

            case "Govt_Document":
                resourceId = 2131230906;
                break;
            case "Police_Document":
                resourceId = 2131230934;
                break;
            case "Medical_Document":
                resourceId = 2131230919;
                break;


            case "TrainingCert_Document":
                resourceId = 2131230945;
                break;
            case "EHS":
                resourceId = 2131230902;
                break;
        }

        if (resourceId != 0) {
            // The drawable is set as the view background, not as the ImageView source.
            docIconImageView.setBackground(context.getResources().getDrawable(resourceId));
        }
    }

    @Override
    public int getItemCount() {
        // This throws if the constructor received a null list.
        return documents.size();
    }
}
