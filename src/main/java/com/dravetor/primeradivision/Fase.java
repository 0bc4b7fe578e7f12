package com.dravetor.primeradivision;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One phase of a Torneo (e.g. the group stage) and its groups.
 */
public class Fase implements Serializable {
    private String nombre;
    private ArrayList<Grupo> grupos;

    public Fase(String nombre, ArrayList<Grupo> grupos) {
        this.nombre = nombre;
        this.grupos = grupos;
    }

    public String getNombre() {
        return nombre;
    }

    public ArrayList<Grupo> getGrupos() {
        return grupos;
    }
}
