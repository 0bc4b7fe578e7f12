/*
 * Feeds a list view with one row per ActuacionJugador. Each row is built from item_player_actions,
 * and its text views get the entry's round, rival, minutes and eight counters as decimal text.
 * Rows alternate between a white and a light gray background by position. Errors while binding are
 * sent to Crashlytics instead of being thrown.
 */
package com.dravetor.primeradivision;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public class ActivityAdapter extends MyBaseAdapter {

   
    /** The local array of data being adapted to the listview */
    ArrayList<ActuacionJugador> items;

    public ActivityAdapter(Context mContext, ArrayList<ActuacionJugador> items) {
        super(mContext);
        // The list is held by reference, not copied, so the caller's later changes to it show up
        // once the view refreshes; getCount, getItem and getView all read this same list.
        this.items=items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by their id.
        return 0;
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // We get the view and set the data

        if (convertView == null) {
            // A recycled row is reused as it is; only a new one is inflated, and it is inflated
            // with no parent attached.
            convertView = inflater.inflate(R.layout.item_player_actions, null);
        }

    	// A position outside 0..size-1 throws here, before the try block can catch it.
    	ActuacionJugador actuacion = items.get(position);
    	
        //if the item isn't null
        if (actuacion!=null) {

            // Any exception while binding, such as a missing view id or a getter value that %d
            // cannot format, is logged and the row is returned with whatever was set before the
            // failure.
            try {
                TextView tvJornada = ((TextView) convertView.findViewById(R.id.tvJornada));
                tvJornada.setText(String.format("%d", actuacion.getJornada()));

                TextView tvRival = ((TextView) convertView.findViewById(R.id.tvRival));
                tvRival.setText(String.format("%s", actuacion.getRival()));

                TextView tvMin = ((TextView) convertView.findViewById(R.id.tvMin));
                tvMin.setText(String.format("%d", actuacion.getMin()));

                TextView tvGA = ((TextView) convertView.findViewById(R.id.tvGA));
                tvGA.setText(String.format("%d", actuacion.getGa()));

                TextView tvAS = ((TextView) convertView.findViewById(R.id.tvAS));
                tvAS.setText(String.format("%d", actuacion.getAs()));

                TextView tvTA = ((TextView) convertView.findViewById(R.id.tvTA));
                tvTA.setText(String.format("%d", actuacion.getTa()));

                TextView tvTR = ((TextView) convertView.findViewById(R.id.tvTR));
                tvTR.setText(String.format("%d", actuacion.getTr()));

                TextView tvGC = ((TextView) convertView.findViewById(R.id.tvGC));
                tvGC.setText(String.format("%d", actuacion.getGc()));

                TextView tvPA = ((TextView) convertView.findViewById(R.id.tvPA));
                tvPA.setText(String.format("%d", actuacion.getPa()));

                TextView tvPF = ((TextView) convertView.findViewById(R.id.tvPF));
                tvPF.setText(String.format("%d", actuacion.getPf()));


                //we set the colors
                if (position % 2 == 1) {
                    // Position 0 is light gray, 1 white and 2 light gray. A null item or a failure
                    // earlier in binding leaves a recycled row with its previous color.
                    convertView.setBackgroundColor(Color.WHITE);
                } else {
                    convertView.setBackgroundColor(Color.LTGRAY);
                }

            }catch (Exception e){
                Crashlytics.logException(e);

            }

        }

        return convertView;
    }

}
