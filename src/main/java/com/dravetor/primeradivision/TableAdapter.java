/*
 * Builds one item_table row per TeamPosTable in the same way as TablaAdapter, filling position,
 * points, game counts and goal counts and tagging the row with the team id. The crest is a bundled
 * drawable found by the lowercased id, or else a GIF that ImageLoader downloads from a fixed
 * remote path built from that id.
 */
package com.dravetor.primeradivision;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class TableAdapter extends BaseAdapter {
    ArrayList<TeamPosTable> data;
    Context context;
    LayoutInflater inflater;
    ImageLoader imageLoader;

    public TableAdapter(Context c, ArrayList<TeamPosTable> d) {
        data = d;
        context = c;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(context);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * Every row gets the constant id 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses convertView when one is given, so every text, the tag and the crest are set again on
     * each call.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(convertView == null)
            view = inflater.inflate(R.layout.item_table, parent, false);
        TeamPosTable team = data.get(position);
        // A null entry returns the view unchanged, still showing whatever a recycled row held
        // before.
        if(team!=null){
            TextView posicion = (TextView)view.findViewById(R.id.tvPosicion);
            ImageView escudo = (ImageView)view.findViewById(R.id.ivEquipo);
            TextView equipo = (TextView)view.findViewById(R.id.tvEquipo);
            TextView pts = (TextView)view.findViewById(R.id.tvPts);
            TextView pj = (TextView)view.findViewById(R.id.tvPj);
            TextView pg = (TextView)view.findViewById(R.id.tvPg);
            TextView pe = (TextView)view.findViewById(R.id.tvPe);
            TextView pp = (TextView)view.findViewById(R.id.tvPp);
            TextView gf = (TextView)view.findViewById(R.id.tvGf);
            TextView gc = (TextView)view.findViewById(R.id.tvGc);

            posicion.setText(String.format("%d", team.getPosicion()));
            pts.setText(String.format("%d", team.getPts()));
            equipo.setText(team.getTeam_name());
            pj.setText(String.format("%d",team.getPj()));
            pg.setText(String.format("%d",team.getPg()));
            pe.setText(String.format("%d",team.getPe()));
            pp.setText(String.format("%d",team.getPp()));
            gf.setText(String.format("%d",team.getGf()));
            gc.setText(String.format("%d", team.getGc()));
            view.setTag(team.getId());
            try {
                // The empty drawable goes in first, so a recycled row does not show the previous
                // team's crest while the new one arrives.
                escudo.setImageResource(R.drawable.empty);
                // Example: id "XYZ" tries escu_xyz and then ic_xyz; only when both are missing is
                // the remote address ending in xyz.gif built and loaded.
                int resID = getImageResource(team.getId().toLowerCase());
                if(resID!=0){
                    escudo.setImageResource(resID);
                }else{
                    String url = "http://img.fifa.com/images/logos/s/"+team.getId().toLowerCase()+".gif";
                    imageLoader.DisplayImage(url, escudo);
                }
            } catch (Exception e) {
                // A null id fails on toLowerCase and ends up here, leaving the empty drawable
                // showing.
                e.printStackTrace();
            }
        }
        return view;
    }

    /**
     * Same lookup as in TablaAdapter: the escu_ prefix first, then ic_, with getIdentifier's 0 for
     * "not found" returned as is.
     */
    private int getImageResource(String id){
        if(context.getResources().getIdentifier("@drawable/escu_"+id.toLowerCase(), null, context.getPackageName())!=0)
            return context.getResources().getIdentifier("@drawable/escu_"+id.toLowerCase(), null, context.getPackageName());
        else if (context.getResources().getIdentifier("@drawable/ic_"+id.toLowerCase(), null, context.getPackageName())!=0)
            return context.getResources().getIdentifier("@drawable/ic_"+id.toLowerCase(), null, context.getPackageName());
        else
            return 0;
    }
}
