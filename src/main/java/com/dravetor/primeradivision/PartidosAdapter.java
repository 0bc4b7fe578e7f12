/*
 * Turns a list of Partido into match rows with team names, scores, venue, an optional round header
 * and team crests loaded from the API. The status area depends on getEstado: 0 shows the kickoff
 * date with a calendar icon, 1 shows the ended text on gray, and 2 shows a green dot with a
 * running clock or a period label built from getParte and getSegundos. The fonts font and fontbold
 * come from MyBaseAdapter. Rows are reused through convertView, so each bind overwrites what a
 * recycled row showed.
 */
package com.dravetor.primeradivision;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PartidosAdapter extends MyBaseAdapter {

    Context context;
    private ArrayList<Partido> data;
    LayoutInflater inflater;
    ImageLoader imageLoader;

    final int RES_CALENDAR=R.drawable.ic_mcalendar;
    final int RES_PLAYING=R.drawable.green_dot;
    final int RES_DONE=R.drawable.empty;

    public PartidosAdapter(Context context,ArrayList<Partido> d) {
        super(context);

        this.context = context;
        data = d;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One ImageLoader for each adapter, shared by all rows.
        imageLoader = new ImageLoader(context);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {

        return data.get(position);
    }

    /**
     * Returns the match id rather than the position, so the id handed to a list click listener is
     * the match id.
     */
    public long getItemId(int position) {
        return data.get(position).getId();
    }

    public int getPartidoId(int position) {
        return data.get(position).getId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // A recycled row keeps everything the earlier match set that is not overwritten below.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.partido, null);
        }

            Partido p = data.get(position);
            // A null entry returns the row untouched.
            if (p != null) {
                ImageView iv_local = (ImageView) vi.findViewById(R.id.iv_local);
                ImageView iv_visitante = (ImageView) vi
                        .findViewById(R.id.iv_visitante);
                TextView tv_local = (TextView) vi.findViewById(R.id.tv_local);
                TextView tv_visitante = (TextView) vi
                        .findViewById(R.id.tv_visitante);
                TextView tv_goles_local = (TextView) vi
                        .findViewById(R.id.tv_goles_local);
                TextView tv_goles_visitante = (TextView) vi
                        .findViewById(R.id.tv_goles_visitante);
                TextView tv_fecha = (TextView) vi.findViewById(R.id.tv_fecha);
                TextView tv_separador = (TextView) vi
                        .findViewById(R.id.tv_separador);
                TextView tvEstadio = (TextView) vi.findViewById(R.id.tvEstadio);


                tv_local.setTypeface(fontbold);
                tv_visitante.setTypeface(fontbold);
                tv_goles_local.setTypeface(fontbold);
                tv_goles_visitante.setTypeface(fontbold);
                tv_fecha.setTypeface(font);
                tvEstadio.setTypeface(font);
                tv_separador.setTypeface(fontbold);

                // Weekday short name, day, full month name and 12-hour time with an AM/PM marker,
                // in the default locale.
                SimpleDateFormat df = new SimpleDateFormat("EEE dd/MMMM hh:mm a");


                ImageView ivVideo=(ImageView)vi.findViewById(R.id.ivVideo);
                ImageView ivCalendar=(ImageView)vi.findViewById(R.id.ivCalendar);
                // The video icon shows only for a non-empty video string.
                ivVideo.setVisibility(p.getVideo().isEmpty()? View.GONE:View.VISIBLE);

                tv_separador.setText(p.getNombreJornada());
                // showheader decides whether this row opens a round with its title.
                tv_separador.setVisibility(p.showheader?View.VISIBLE:View.GONE);

                // Stays "Prog." when getParte matches no branch below, for example 0 or 10.
                String progreso="Prog.";

                // Any other estado leaves the date text and icon as they are.
                switch (p.getEstado()) {
                    case 0: // Not started

                        vi.setBackgroundColor(context.getResources().getColor(R.color.color_background_white));
                        tv_fecha.setText(df.format(p.getFecha()));
                        ivCalendar.setImageResource(R.drawable.ic_mcalendar);
                        break;
                    case 1: // Ended

                        vi.setBackgroundColor(context.getResources().getColor(R.color.color_background_gray));

                        ivCalendar.setImageResource(R.drawable.empty);
                        tv_fecha.setText(context.getText(R.string.status_ended));

                        break;
                    case 2: // Playing
                        vi.setBackgroundColor(context.getResources().getColor(R.color.color_background_white));

                        ivCalendar.setImageResource(R.drawable.green_dot);
                        tv_fecha.setText(context.getText(R.string.status_playing));

                        try {
                            // A negative second count shows the playing text without a clock.
                            if (p.getSegundos() < 0) {
                                progreso = context.getText(
                                        R.string.status_playing).toString();
                            } else if (p.getParte() == 1) {
                                // First half: minutes = s/60, seconds = s - (s/60)*60, that is s %
                                // 60. For s = 754 this gives 12 and 754 - 720 = 34, so the text
                                // ends in "12:34".
                                progreso = context.getText(
                                        R.string.status_playing).toString()
                                        + ": "
                                        + String.format(
                                        "%02d",
                                        Integer.valueOf((p.getSegundos() / 60)))
                                        + ":"
                                        + String.format(
                                        "%02d",
                                        Integer.valueOf((p.getSegundos()
                                                - (p.getSegundos() / 60)
                                                * 60)));
                            } else if (p.getParte() == 3) {
                                // Second half: the same split plus 45 minutes, so s = 754 shows
                                // "57:34".
                                progreso = context.getText(
                                        R.string.status_playing).toString()
                                        + ": "
                                        + String.format(
                                        "%02d",
                                        (p.getSegundos() / 60) + 45)
                                        + ":"
                                        + String.format(
                                        "%02d",
                                        (p.getSegundos() - ((p.getSegundos() / 60) * 60)));
                            } else if (p.getParte() == 5) {
                                // Parts 5 and 7 use the extra-time label with offsets of 90 and
                                // 105 minutes. For example, s = 125 in part 7 shows "107:05".
                                progreso = context.getText(
                                        R.string.status_extratime).toString()
                                        + ": "
                                        + String.format(
                                        "%02d",
                                        (p.getSegundos() / 60) + 90)
                                        + ":"
                                        + String.format(
                                        "%02d",
                                        (p.getSegundos() - ((p.getSegundos() / 60) * 60)));
                            } else if (p.getParte() == 7) {
                                progreso = context.getText(
                                        R.string.status_extratime).toString()
                                        + ": "
                                        + String.format(
                                        "%02d",
                                        (p.getSegundos() / 60) + 105)
                                        + ":"
                                        + String.format(
                                        "%02d",
                                        (p.getSegundos() - ((p.getSegundos() / 60) * 60)));
                            } else {
                                // The remaining parts are breaks with no clock: 2 half time, 4
                                // full time, 6 extra-time break, 8 end of extra time, 9 penalties.
                                if (p.getParte() == 2)
                                    progreso = context.getText(
                                            R.string.status_halftime).toString();
                                if (p.getParte() == 4)
                                    progreso = context.getText(
                                            R.string.status_full_time)
                                            .toString();
                                if (p.getParte() == 6)
                                    progreso = context.getText(
                                            R.string.status_halftime_extra)
                                            .toString();
                                if (p.getParte() == 8)
                                    progreso = context.getText(
                                            R.string.status_fulltime_extra)
                                            .toString();
                                if (p.getParte() == 9)
                                    progreso = context.getText(
                                            R.string.status_penalties)
                                            .toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                        // For estado 2 this replaces the status_playing text set above.
                        tv_fecha.setText(progreso);

                        break;
                    default:
                        break;
                }

                tv_local.setText(p.getNombreLocal());
                tv_visitante.setText(p.getNombreVisitante());

                // The score is formatted to a string before it goes to setText.
                tv_goles_local.setText(String.format("%s",p.getGolesLocal()));
                tv_goles_visitante.setText(String.format("%s",p.getGolesVisitante()));
                tvEstadio.setText(p.getSede());

                iv_visitante.setImageDrawable(null);

                try {
                    // The crest URL uses the lower-cased team code, so a code "ABC" loads
                    // teams/hires/abc.png under Utils.APIBASE. A failure is printed, and the row
                    // is still returned.
                    imageLoader.DisplayImage(Utils.APIBASE	+ "teams/hires/"
                            + p.getLocal().toLowerCase() + ".png", iv_local);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Same scheme for the visitor. Failures here are ignored without a trace.
                    imageLoader.DisplayImage(Utils.APIBASE	+ "teams/hires/"
                            + p.getVisitante().toLowerCase() + ".png",
                            iv_visitante);
                } catch (Exception e) {

                }

            }

        return vi;
    }

    }
