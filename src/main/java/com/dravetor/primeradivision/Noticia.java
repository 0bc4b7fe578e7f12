/*
 * Holds one news item's id, title, body, outlet, date, link, photo link and category, all set by
 * the constructor and only read afterwards. Being Serializable, it can be written out whole, and
 * java.util.Date is Serializable too.
 */
package com.dravetor.primeradivision;

import java.io.Serializable;
import java.util.Date;

/**
 * One news item. periodico is the outlet ("medio"), whose logo the screens show; texto is the HTML
 * body, empty in list items.
 */
public class Noticia implements Serializable {
    private int id;
    private String titulo;
    private String texto;
    private String periodico;
    private Date fecha;
    private String url;
    private String fotoURL;
    private String categoria;

    public Noticia(int id, String titulo, String texto, String periodico, Date fecha, String url,
                   String fotoURL, String categoria) {
        this.id = id;
        this.titulo = titulo;
        this.texto = texto;
        this.periodico = periodico;
        // Stores the caller's Date object itself, and getFecha returns that same object, so a
        // change made through either reference shows in this item.
        this.fecha = fecha;
        this.url = url;
        this.fotoURL = fotoURL;
        this.categoria = categoria;
    }

    public int getId() {
        return id;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getTexto() {
        return texto;
    }

    public String getPeriodico() {
        return periodico;
    }

    public Date getFecha() {
        return fecha;
    }

    public String getURL() {
        return url;
    }

    public String getFotoURL() {
        return fotoURL;
    }

    public String getCategoria() {
        return categoria;
    }
}
