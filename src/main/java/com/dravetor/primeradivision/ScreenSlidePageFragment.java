/*
 * Shows one news item as a pager page: its title in a bold asset typeface and its photo.
 * newInstance stores the item both in a field and in the arguments. onCreateView reloads it from
 * the arguments, so a page recreated by the system still shows its item. The photo address is
 * checked with isValidURL; if the check fails, an image named after the item's newspaper is loaded
 * instead.
 */
package com.dravetor.primeradivision;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

public class ScreenSlidePageFragment extends Fragment {
	
	
	private Noticia noticia;
	ImageLoader imageLoader; 
    ResizableImageView riv;
    
    Bitmap bmp;
    Typeface font;
    
    public Noticia getNoticia() {
		return noticia;
	}

	public void setNoticia(Noticia noticia) {
		this.noticia = noticia;
	}
    
    /**
     * Factory method for this fragment class. Constructs a new fragment for the given news item.
     */
    public static ScreenSlidePageFragment newInstance(Noticia noticia ) {
        ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
        Bundle args = new Bundle();
        fragment.setNoticia(noticia);
        // Kept in the arguments too, so a page that the system recreates still has its item.
        args.putSerializable("noticia", noticia);
        fragment.setArguments(args);
        return fragment;
    }

    public ScreenSlidePageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout containing the title and the photo.
        ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.fragment_screen_slide_page, container, false);
        // A fresh loader is made each time the view is created, tied to the activity.
        imageLoader = new ImageLoader(getActivity());
        noticia = (Noticia) getArguments().getSerializable("noticia");
        TextView tvTitulo = (TextView) rootView.findViewById(R.id.tvTituloNoticia);
        font = Typeface.createFromAsset(getActivity().getAssets(), "nexabold.otf");
        tvTitulo.setTypeface(font);
        tvTitulo.setText(noticia.getTitulo());
        
        riv = (ResizableImageView) rootView.findViewById(R.id.ivFoto);
       
				
				if(isValidURL(noticia.getFotoURL())){
					imageLoader.DisplayImage(noticia.getFotoURL(), riv);
				}else{
					// Fall back to the newspaper's logo
					imageLoader.DisplayImage("http://news-api.example/news_api/"+noticia.getPeriodico()+".png",riv);
				}

        return rootView;
    }
    
    /**
     * Accepts a string only if it parses as a URL and then converts to a URI. URL parsing rejects
     * unknown protocols, and toURI also rejects characters that URI syntax forbids, such as an
     * unescaped space.
     */
    public boolean isValidURL(String url) {
        URL u = null;

        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            return false;
        }

        try {
            u.toURI();
        } catch (URISyntaxException e) {
            return false;
        }

        return true;
    }
}
