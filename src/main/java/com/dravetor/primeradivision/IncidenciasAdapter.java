/*
 * Turns a list of match incidents into list rows, picking one of five row layouts from each
 * incident's type code. getItemViewType maps the code to a view type, and getView uses that type
 * both to inflate the right layout and to decide which cached views to fill. On first use, getView
 * stores the views it finds in a ViewHolder kept as the row's tag. Each call then fills the row's
 * team, minute and text, an icon drawable found by name, and player or photo images fetched
 * through ImageLoader.
 */
package com.dravetor.primeradivision;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Clase para adapter de incidencias de un partido
 *
 */

public class IncidenciasAdapter extends MyBaseAdapter {

	/**
	 * Holds the caller's list itself rather than a copy, so changes to it appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<Incidencia> resultados;
	/**
	 * These fields sit beside the superclass's context and imageLoader, and getView uses the ones
	 * declared here.
	 */
	Context context;
	/**
	 * View type values must stay between 0 and getViewTypeCount() - 1, which is what BaseAdapter
	 * requires.
	 */
	private static final int TYPE_INC = 0;
	private static final int TYPE_GOL = 1;
	private static final int TYPE_SUB = 2;
	private static final int TYPE_FOT = 3;
	private static final int TYPE_PKK = 4;

	LayoutInflater vi;
	ImageLoader imageLoader;



	/**
	 * Keeps the list, then makes its own ImageLoader and layout inflater for getView.
	 */
	public IncidenciasAdapter(Context context, int textViewResourceId,
			ArrayList<Incidencia> items) {
		super(context);
        this.context = context;
		resultados= items;

        imageLoader=new ImageLoader(context);
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

    @Override
    public int getItemViewType(int position) {
		// Starts at TYPE_INC and overrides it for the four codes that need their own handling,
		// comparing without case, so "gol" also gives TYPE_GOL. Any other code, such as "AMA",
		// stays TYPE_INC. getTipo must not return null.
		int type=TYPE_INC;

		if (resultados.get(position).getTipo().equalsIgnoreCase("GOL"))
			type = TYPE_GOL;
		if (resultados.get(position).getTipo().equalsIgnoreCase("SUB"))
			type = TYPE_SUB;
		if (resultados.get(position).getTipo().equalsIgnoreCase("FOT"))
			type = TYPE_FOT;
        if (resultados.get(position).getTipo().equalsIgnoreCase("PKK"))
            type = TYPE_PKK;
        return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of TYPE_ constants so the list recycles rows only among rows of
		// the same type.
		return 5;
	}

	/**
	 * Caches a row's views so findViewById runs once per inflated row. Fields that a layout lacks
	 * are null, so callers must check the row type before using them.
	 */
	public static class ViewHolder{

		public ImageView iv_icono;
		public TextView tv_texto;
		public TextView tv_equipo_in;
		public TextView tv_minuto;
		public MLRoundedImageView ivEntra, ivSale, ivAnotador;
		public TextView tvEntra, tvSale;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		int type = getItemViewType(position);

		ViewHolder holder;
		// A null convertView means no row is free for reuse, so the layout for this type is
		// inflated and its views are cached.
		if (v == null) {

			holder = new ViewHolder();

			switch (type){
				// A penalty row has no layout of its own and uses the generic one.
				case TYPE_PKK:
				case TYPE_INC:
					v = vi.inflate(R.layout.incidencia_r,null);
					holder.iv_icono = v.findViewById(R.id.iv_icono_incidencia);
					holder.tv_texto = v.findViewById(R.id.tv_incidencia);
					holder.tv_equipo_in = v.findViewById(R.id.tv_equipo_inc);
					holder.tv_minuto = v.findViewById(R.id.tv_minuto);
					holder.ivAnotador = null;
					holder.ivEntra = null;
					holder.ivSale = null;
					holder.tvEntra = null;
					holder.tvSale = null;
					break;

				// Goal rows add the scorer's photo view; tvEntra and tvSale keep the null of a new
				// holder.
				case TYPE_GOL:
					v = vi.inflate(R.layout.incidencia_gol,null);
					holder.iv_icono = v.findViewById(R.id.iv_icono_incidencia);
					holder.tv_texto = v.findViewById(R.id.tv_incidencia);
					holder.tv_equipo_in = v.findViewById(R.id.tv_equipo_inc);
					holder.tv_minuto = v.findViewById(R.id.tv_minuto);
					holder.ivAnotador = v.findViewById(R.id.ivAnotador);
					holder.ivEntra = null;
					holder.ivSale = null;
					break;

                // Substitution rows have no tv_texto, which is safe because none of the text
                // branches below match "SUB".
                case TYPE_SUB:
                    v = vi.inflate(R.layout.incidencia_sub,null);
                    holder.iv_icono = v.findViewById(R.id.iv_icono_incidencia);
                    holder.tv_texto = null;
                    holder.tv_equipo_in = v.findViewById(R.id.tv_equipo_inc);
                    holder.tv_minuto = v.findViewById(R.id.tv_minuto);
                    holder.ivEntra = v.findViewById(R.id.ivEntra);
                    holder.ivSale = v.findViewById(R.id.ivSale);
                    holder.ivAnotador = null;
                    holder.tv_texto = null;
                    holder.tvEntra = v.findViewById(R.id.tvEntra);
                    holder.tvSale = v.findViewById(R.id.tvSale);
                    break;

				// Photo rows put the picture in iv_icono and the caption in tv_texto, and have no
				// team or minute views.
				case TYPE_FOT:
					v = vi.inflate(R.layout.incidencia_foto,null);
					holder.iv_icono = v.findViewById(R.id.ivFoto);
					holder.tv_texto = v.findViewById(R.id.tvComentario);
					holder.tv_equipo_in = null;
					holder.tv_minuto = null;
					holder.ivAnotador = null;
					holder.ivEntra = null;
					holder.ivSale = null;
					holder.tvEntra = null;
					holder.tvSale = null;
					break;

			}
			// Stores the holder so a recycled row gives back its views without another lookup.
			v.setTag(holder);
		}
		else
		{
			// Because of getViewTypeCount, a recycled row always comes from the same type, so its
			// holder matches this layout.
			holder = (ViewHolder) v.getTag();
		}

		// Photo rows have no team or minute views. Here a minute of 23 shows as "'23".
		if (type != TYPE_FOT) {
			holder.tv_equipo_in.setText(resultados.get(position).getNombreEquipo());
			holder.tv_minuto.setText("'" + resultados.get(position).getMinuto());
		}



        // Each code with a string resource formats that text with the player's name, so for "GOL"
        // the player's name is put into inc_gol.
        if (resultados.get(position).getTipo().equalsIgnoreCase("GOL"))
        {
            holder.tv_texto.setText(context.getString(R.string.inc_gol,resultados.get(position).getJugador()));

        }

        //AMARILLA

        if (resultados.get(position).getTipo().equalsIgnoreCase("AMA"))
        {
            holder.tv_texto.setText(context.getString(R.string.inc_ama,resultados.get(position).getJugador()));

        }

        //ROJA

        if (resultados.get(position).getTipo().equalsIgnoreCase("ROJ"))
        {
            holder.tv_texto.setText(context.getString(R.string.inc_roj,resultados.get(position).getJugador()));

        }

        //POSIBLE ROJA

        if (resultados.get(position).getTipo().equalsIgnoreCase("POS"))
        {
            holder.tv_texto.setText(context.getString(R.string.inc_pos,resultados.get(position).getJugador()));

        }

        //FUERA DE JUEGO

        if (resultados.get(position).getTipo().equalsIgnoreCase("OFF"))
        {
            holder.tv_texto.setText(context.getString(R.string.inc_off,resultados.get(position).getJugador()));

        }

        //FALTA

        if (resultados.get(position).getTipo().equalsIgnoreCase("FAL"))
        {
            holder.tv_texto.setText(context.getString(R.string.inc_fal,resultados.get(position).getJugador()));

        }

        //Penal a favor

        if (resultados.get(position).getTipo().equalsIgnoreCase("PNS"))
        {
            holder.tv_texto.setText(context.getString(R.string.inc_pns,resultados.get(position).getJugador()));

        }

        //Penal en contra

        if (resultados.get(position).getTipo().equalsIgnoreCase("PNF"))
        {
            holder.tv_texto.setText(context.getString(R.string.inc_pnf,resultados.get(position).getJugador()));

        }

        //LESION

        if (resultados.get(position).getTipo().equalsIgnoreCase("LES"))
        {
            holder.tv_texto.setText(context.getString(R.string.inc_les,resultados.get(position).getJugador()));

        }

        //AUTOGOL

        if (resultados.get(position).getTipo().equalsIgnoreCase("AUT"))
        {
            holder.tv_texto.setText(context.getString(R.string.inc_aut,resultados.get(position).getJugador()));

        }

        //OTRA

        if (resultados.get(position).getTipo().equalsIgnoreCase("OTH"))
        {
            // "OTH" rows show the incident's free text instead of a formatted resource.
            holder.tv_texto.setText(resultados.get(position).getTexto());
        }

        //FOTO

        if (resultados.get(position).getTipo().equalsIgnoreCase("FOT"))
        {
            holder.tv_texto.setText(resultados.get(position).getTexto());
        }

        //SUSTITUCION

        if (resultados.get(position).getTipo().equalsIgnoreCase("SUB"))
        {
            // Html.fromHtml colours the incoming substitute green and the outgoing player red.
            holder.tvEntra.setText(Html.fromHtml("Entra: <font color=green>" + resultados.get(position).getSustituto() + "</font>"));
            holder.tvSale.setText(Html.fromHtml("Sale: <font color=red>" + resultados.get(position).getJugador() + "</font>"));
        }
		
		if (type != TYPE_FOT && type != TYPE_PKK) {
			// The icon is looked up by name, so code "GOL" needs a drawable named ico_gol. Every
			// code but photo and penalty ones needs a matching ico_<code in lowercase> drawable.
			holder.iv_icono.setImageDrawable(ContextCompat.getDrawable(context, this.context.getResources().getIdentifier("@drawable/ico_" + resultados.get(position).getTipo().toLowerCase(), null, this.context.getPackageName())));
		}
        // The scorer's photo is requested by player id, so id 123 gives APIBASE +
        // "fotog.ashx?p=123".
        if (type == TYPE_GOL && holder.ivAnotador != null) {
			imageLoader.DisplayProfileImage(Utils.APIBASE + "fotog.ashx?p=" + Integer.toString(resultados.get(position).getIdjugador()), holder.ivAnotador);
        }
        // The incoming player's photo comes from idsustituto and the outgoing player's from
        // idjugador.
        if (type == TYPE_SUB && holder.ivEntra != null && holder.ivSale != null) {
			imageLoader.DisplayProfileImage(Utils.APIBASE + "fotog.ashx?p=" + Integer.toString(resultados.get(position).getIdsustituto()), holder.ivEntra);
			imageLoader.DisplayProfileImage(Utils.APIBASE + "fotog.ashx?p=" + Integer.toString(resultados.get(position).getIdjugador()), holder.ivSale);
        }
        if (type == TYPE_FOT && holder.iv_icono != null) {
			// Photo rows use idjugador as the id of the thumbnail.
			imageLoader.DisplayImage(Utils.APIBASE + "thumb.ashx?f=" + Integer.toString(resultados.get(position).getIdjugador()), holder.iv_icono);
        }
			return v;
	}

	public void sort(byte b){

		}




	@Override
	public int getCount() {

		// One row per incident, so an empty list shows no rows.
		return resultados.size();
	}



	@Override
	public Object getItem(int position) {
		return resultados.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0, so click handlers must go by position.
		return 0;
	}

}
