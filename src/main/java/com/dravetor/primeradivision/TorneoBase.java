package com.dravetor.primeradivision;

import java.io.Serializable;

/**
 * A competition as the home data lists it: id (e.g. "copa2026"), name, icon and header image.
 */
public class TorneoBase implements Serializable {
    private String id;
    private String nombre;
    private String icon;
    private String header;

    public TorneoBase(String id, String nombre, String icon, String header) {
        this.id = id;
        this.nombre = nombre;
        this.icon = icon;
        this.header = header;
    }

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
