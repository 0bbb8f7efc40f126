/*
 * Adapts a list of SpinnerDocumentType entries for a spinner, rendering each entry as a single
 * TextView inflated from spinner_vehicle_item and cached in a ViewHolder tag. The list passed in
 * also backs ArrayAdapter, so counts and positions come from the same data that getView reads.
 */
package com.zensarix.octorate.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zensarix.octorate.R;
import com.zensarix.octorate.model.SpinnerDocumentType;

import java.util.ArrayList;
import java.util.List;

public class SpinnerDocumentTypeBaseAdapter extends ArrayAdapter
{
    private List<SpinnerDocumentType> list_spinner_document_type = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater = null;

    public SpinnerDocumentTypeBaseAdapter(Context context, ArrayList<SpinnerDocumentType> list_spinner_document_type)
    {
        // Resource 0 is passed because getView inflates its own layout instead of using
        // ArrayAdapter's resource.
        super(context, 0 , list_spinner_document_type);
        this.list_spinner_document_type = list_spinner_document_type;
        this.context = context;
    }

    public class ViewHolder
    {
        TextView textView_documentType;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_vehicle_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textView_documentType = convertView.findViewById(R.id.textView_documentType);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The position indexes list_spinner_document_type directly, and getDisplay() must be
        // non-null because toString() is called on it.
        SpinnerDocumentType data = list_spinner_document_type.get(position);
        viewHolder.textView_documentType.setText(data.getDisplay().toString());

        return convertView;
    }
}
