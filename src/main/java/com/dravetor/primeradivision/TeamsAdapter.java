/*
 * Turns a list of teams into rows that show a name and a crest image. The name comes from the team
 * field for the chosen language code, and the crest is loaded from a URL built from the team id.
 */
package com.dravetor.primeradivision;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class TeamsAdapter extends BaseAdapter {

    Context context;
    Context appContext;
    ArrayList<Team> data;
    LayoutInflater inflater;
    ImageLoader imageLoader;
    String lang;
    Typeface facebold;

    /**
     * The typeface is loaded from assets once here, not on every row.
     */
    public TeamsAdapter(Context c, ArrayList<Team> p, String language) {
        data = p;
        context= c;
        lang= language;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(context);
        facebold = Typeface.createFromAsset(context.getAssets(), "nexabold.otf");
    }

    @Override
    public int getCount() {
        return  data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers go by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        // A recycled row is reused; only a new row is inflated.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.item_team, null);
        }
        Team i = data.get(position);
        if (i != null) {
            TextView textNombre = (TextView) vi.findViewById(R.id.tvNombre);
            textNombre.setTypeface(facebold);

            ImageView ivFlag = (ImageView) vi.findViewById(R.id.ivEscudo);
            String name = "";

                // The match ignores case, so "ES" also selects Spanish. Any code other than es, fr
                // or de falls back to English.
                if (lang.equalsIgnoreCase("es")) {
                    name = i.getTeam_name_es();
                } else if (lang.equalsIgnoreCase("fr")) {
                    name = i.getTeam_name_fr();
                } else if (lang.equalsIgnoreCase("de")) {
                    name = i.getTeam_name_de();
                } else {
                    name = i.getTeam_name_en();
                }
            textNombre.setText(name);
            // For a team with id "12" this is APIBASE + "teams/hires/12.png".
            String imageURL = Utils.APIBASE + "teams/hires/" + i.getId() + ".png";

            imageLoader.DisplayImage(imageURL, ivFlag);
        }
        return vi;
    }

}
