/*
 * Fills the team overview layout from the EquipoData passed in its arguments. The logo comes from
 * a bundled drawable named after the short name, or is downloaded when none exists; text fields
 * show name, home, foundation, titles, coach and president; three social handles open the matching
 * app or web page on tap; and the stadium picture is downloaded. When the arguments hold no data
 * under "ed", the layout is returned empty and no ad is shown.
 */
package com.dravetor.primeradivision;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Overview page. The data arrives in the arguments bundle, so a fragment rebuilt by the system
 * shows it again.
 */
public class TeamHomeFragment extends MyFragment {

    EquipoData ed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.team_home_fragment, container, false);
        // Only newInstance writes "ed"; getSerializable returns null when the key is absent, which
        // skips all filling below.
        setEd((EquipoData) getArguments().getSerializable("ed"));

        if (getEd() != null) {

            ImageLoader imageLoader = new ImageLoader(getActivity());
            ImageView ivLogo = (ImageView) view.findViewById(R.id.ivLogo);

            // For a short name of "ABC" the path is "@drawable/ic_abc"; getIdentifier returns 0
            // when no such drawable exists in this package, which selects the download.
            String path = "@drawable/ic_" + getEd().getNombrecorto().toLowerCase();
            int resId = getContext().getResources().getIdentifier(path, null, getContext().getPackageName());

            if (resId != 0) {
                ivLogo.setImageResource(resId);
            } else {
                // The download URL keeps the short name's case, so "ABC" fetches
                // teams/hires/ABC.png, while the drawable and stadium lookups lowercase it.
                imageLoader.DisplayImage(Utils.APIBASE + "teams/hires/" + getEd().getNombrecorto() + ".png", ivLogo);
            }

            TextView tvNombre = (TextView) view.findViewById(R.id.tvNombre);
            tvNombre.setTypeface(fontbold);

            ResizableImageView ivEstadio = (ResizableImageView) view.findViewById(R.id.ivEstadio);
            tvNombre.setText(getEd().getNombre());

            TextView tvSede = (TextView) view.findViewById(R.id.tvSede);
            tvSede.setTypeface(fontbold);
            tvSede.setText(getEd().getSede());
            TextView tvFundacion = (TextView) view.findViewById(R.id.tvFundacion);
            tvFundacion.setTypeface(fontbold);
            tvFundacion.setText(getEd().getFundacion());


            TextView tvFacebook = (TextView) view.findViewById(R.id.tvFacebook);

            tvFacebook.setText(getEd().getFacebook());

            // The handle is read from the view's text at click time. The intent is first pinned to
            // the Facebook app; if it is not installed, startActivity throws
            // ActivityNotFoundException and the same handle opens in a browser.
            tvFacebook.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    TextView t = (TextView) v;

                    String id = t.getText().toString();
                    Uri uri = Uri.parse("http://www.facebook.com/" + id);
                    Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                    likeIng.setPackage("com.facebook.katana");

                    try {
                        startActivity(likeIng);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://facebook.com/" + id)));
                    }

                }
            });

            TextView tvTwitter = (TextView) view.findViewById(R.id.tvTwitter);
            tvTwitter.setText(getEd().getTwitter());

            // No package is set, so Android picks any app that handles the web URL.
            tvTwitter.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    TextView t = (TextView) v;

                    String id = t.getText().toString();

                    String url = "http://www.twitter.com/" + id;

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);

                }
            });

            TextView tvInstagram = (TextView) view.findViewById(R.id.tvInstagram);
            tvInstagram.setText(getEd().getInstagram());

            // Same pattern as Facebook: the app gets the "_u/" form of the URL, and the browser
            // fallback drops that segment.
            tvInstagram.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    TextView t = (TextView) v;

                    String id = t.getText().toString();
                    Uri uri = Uri.parse("http://instagram.com/_u/" + id);
                    Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                    likeIng.setPackage("com.instagram.android");

                    try {
                        startActivity(likeIng);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://instagram.com/" + id)));
                    }


                }
            });

            TextView tvPalmares = (TextView) view.findViewById(R.id.tvPalmares);
            tvPalmares.setText(getEd().getPalmares());

            TextView tvEntrenador = (TextView) view.findViewById(R.id.tvEntrenador);
            // Labels are fixed Spanish prefixes and are not looked up by language.
            tvEntrenador.setText("D.T.: " + getEd().getEntrenador());

            TextView tvPresidente = (TextView) view.findViewById(R.id.tvPresidente);
            tvPresidente.setText("Presidente: " + getEd().getPresidente());

            String imgurl = Utils.APIBASE + "estadios/" + getEd().getNombrecorto().toLowerCase()+ ".jpg";

            // Any exception from the stadium download is printed and ignored, so the page still
            // shows without the picture.
            try {
                imageLoader.DisplayImage(imgurl, ivEstadio);
            } catch (Exception e) {
                e.printStackTrace();
            }

            showAd(R.id.adView);
        }

        return view;
    }

    public EquipoData getEd() {
        return ed;
    }

    public void setEd(EquipoData ed) {
        this.ed = ed;
    }

    /**
     * Stores the message under "msg" and equipo under "ed", the key onCreateView reads.
     */
    public static TeamHomeFragment newInstance(String text, EquipoData ed) {
        TeamHomeFragment f = new TeamHomeFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        b.putSerializable("ed", ed);
        f.setArguments(b);

        return f;
    }


}
