package com.dravetor.primeradivision;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A competition with its phases, each phase with its groups (table and jornadas). Shown by
 * TablaPosFragment and ResultadosFragment.
 */
public class Torneo implements Serializable {
    private String id;
    private String nombre;
    private ArrayList<Fase> fases;

    public Torneo(String id, String nombre, ArrayList<Fase> fases) {
        this.id = id;
        this.nombre = nombre;
        this.fases = fases;
    }

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public ArrayList<Fase> getFases() {
        return fases;
    }
}
