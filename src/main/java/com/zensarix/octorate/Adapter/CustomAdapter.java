/*
 * Binds a list of DataModel guest records to list rows, each showing the first and last name plus
 * an edit button. getView inflates user_list_detail only when no recycled row is given and caches
 * the row's views in a ViewHolder stored as the row's tag. Tapping a row's button copies that
 * record's fields into an Intent, along with the shared UserListView JSON and names and a
 * checkData flag derived from dd1. It then starts CheckInCheckOut and finishes the hosting
 * activity.
 */
package com.zensarix.octorate.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zensarix.octorate.CheckInCheckOut;
import com.zensarix.octorate.R;
import com.zensarix.octorate.UserListView;
import com.zensarix.octorate.model.DataModel;

import java.util.ArrayList;

public class CustomAdapter extends ArrayAdapter<DataModel> {

    private ArrayList<DataModel> dataSet;
    /**
     * Kept as an Activity rather than a plain Context because the click handler calls both
     * startActivity and finish on it.
     */
    Activity mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView txtName;
        Button btn_edit;
    }

    /**
     * The same list backs ArrayAdapter, so getItem(position) and dataSet refer to the same
     * records.
     */
    public CustomAdapter(ArrayList<DataModel> data, Activity context) {
        super(context, R.layout.user_list_detail, data);
        this.dataSet = data;
        this.mContext = context;

    }

    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final DataModel dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // A null convertView means no recycled row is available. The layout is then inflated with
        // attachToRoot false, since the list attaches it itself, and its child views are looked up
        // once and stored as the tag. Otherwise the cached holder is read back, so findViewById is
        // not repeated on every bind.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.user_list_detail, parent, false);
            viewHolder.txtName = convertView.findViewById(R.id.txt_name);
            viewHolder.btn_edit = convertView.findViewById(R.id.btn_edit);

            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        viewHolder.txtName.setText(dataModel.getFirstname1() + " " + dataModel.getName());
        // The listener is set again on every bind because a recycled row would otherwise still
        // open the record it showed before. dataModel is final so the anonymous class can capture
        // it.
        viewHolder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(getContext(), dataModel.getDd1(), Toast.LENGTH_SHORT).show();
                // Every field of the tapped record is copied into extras under fixed keys,
                // together with the whole list JSON held in the static UserListView.jsonObj.
                Intent intent = new Intent(mContext, CheckInCheckOut.class);
                // Pass all data
                intent.putExtra("alldata", UserListView.jsonObj.toString());
                // Pass data id
                intent.putExtra("id", dataModel.getId());
                // Pass data name
                intent.putExtra("name", dataModel.getName());
                intent.putExtra("firstname1", dataModel.getFirstname1());
                intent.putExtra("dd1", dataModel.getDd1());
                intent.putExtra("arrival_date", dataModel.getArrival_date());
                intent.putExtra("sex", dataModel.getSex());
                intent.putExtra("dob", dataModel.getDob());
                intent.putExtra("mail", dataModel.getMail());
                intent.putExtra("numnight", dataModel.getNumnight());
                intent.putExtra("doc_type_value", dataModel.getDoc_type_value());
                intent.putExtra("bcountry_xml", dataModel.getBcountry_xml());
                intent.putExtra("documentcountry", dataModel.getDocumentcountry());
                intent.putExtra("docemms_type", dataModel.getDocemms_type());
                intent.putExtra("bcity_xml", dataModel.getBcity_xml());
                intent.putExtra("doc_type", dataModel.getDoc_type());
                intent.putExtra("rCity_xml", dataModel.getrCity_xml());
                intent.putExtra("people", dataModel.getPeople());
                intent.putExtra("docid", dataModel.getDocid());
                intent.putExtra("rcountry_xmlValue", dataModel.getRcountry_xmlValue());
                intent.putExtra("region_xmlValue", dataModel.getRegion_xmlValue());
                intent.putExtra("country_xmlValue", dataModel.getCountry_xmlValue());
                intent.putExtra("nation_xmlValue", dataModel.getNation_xmlValue());
                intent.putExtra("docemms_type_value", dataModel.getDocemms_type_value());
                intent.putExtra("M_city_r", dataModel.getM_city_r());
                intent.putExtra("document_expiration", dataModel.getDocument_expiration());

                // The literal "edit" under the key clicked goes with every launch made from this
                // adapter.
                intent.putExtra("clicked", "edit");

                // Only dd1 equal to "16" yields checkData "1"; "17", "18" and any other value all
                // give "2", e.g. dd1 "17" gives "2". dd1 must not be null, because a switch on a
                // null String throws NullPointerException, and the Toast above shows the same
                // value first.
                switch (dataModel.getDd1()) {
                    case "16":
                        // Pass edit button status
                        intent.putExtra("checkData", "1");
                        break;
                    case "17":
                        // Pass edit button status
                        intent.putExtra("checkData", "2");
                        break;
                    case "18":
                        // Pass edit button status
                        intent.putExtra("checkData", "2");
                        break;
                    default:
                        // Pass edit button status
                        intent.putExtra("checkData", "2");
                        break;
                }

                intent.putExtra("firstName", UserListView.firstName);
                intent.putExtra("lastName", UserListView.lastName);
                intent.putExtra("pax", dataModel.getPax());
                // After CheckInCheckOut is started, finish() removes the list activity, so going
                // back from the new screen does not return to this list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                mContext.finish();
            }
        });

        return convertView;
    }


}
