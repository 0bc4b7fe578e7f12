/*
 * Shows a fixed layout for a match page; the text and match id it is built with are kept in its
 * arguments but not read here.
 */
package com.dravetor.primeradivision;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PartidoComentariosFragment extends MyFragment{

    public static PartidoComentariosFragment newInstance(String text, int partido) {
    	PartidoComentariosFragment f = new PartidoComentariosFragment();
        Bundle args = new Bundle();
        args.putString("msg", text);
        args.putInt("partido",partido);
        f.setArguments(args);
        return f;
    }

	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
		View v = inflator.inflate(R.layout.incidencias_comentarios_fragment, container, false);
        return v;
	}

}
