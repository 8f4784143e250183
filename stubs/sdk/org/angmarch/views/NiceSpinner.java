// Stand-in for the nice-spinner library (org.angmarch.views): a text view showing the picked item of
// its list (the first one at the start); a tap opens the list to pick another.
package org.angmarch.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {

    private List<?> items = new ArrayList<>();

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
            }
        });
    }

    public <T> void attachDataSource(List<T> dataset) {
        items = dataset;
        setText(dataset.isEmpty() ? "" : String.valueOf(dataset.get(0)));
    }

    private void showList() {
        final String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        // A dialog, not the library's drop-down list; a pick sets only the text, keeping no
        // selected index and calling no item-selected listener.
        new AlertDialog.Builder(getContext()).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setText(labels[which]);
            }
        }).show();
    }
}
