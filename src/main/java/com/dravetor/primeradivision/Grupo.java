/*
 * Holds one group's name with its standings rows and its rounds, each list kept by reference as
 * given and returned as the same object.
 */
package com.dravetor.primeradivision;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One group of a Fase: its table and its jornadas.
 */
public class Grupo implements Serializable {
    private String nombre;
    private ArrayList<EquipoTablaPos> tabla;
    private ArrayList<Jornada> jornadas;

    /**
     * A null list passed here is stored and handed back by its getter unchanged.
     */
    public Grupo(String nombre, ArrayList<EquipoTablaPos> tabla, ArrayList<Jornada> jornadas) {
        this.nombre = nombre;
        this.tabla = tabla;
        this.jornadas = jornadas;
    }

    public String getNombre() {
        return nombre;
    }

    public ArrayList<EquipoTablaPos> getTabla() {
        return tabla;
    }

    public ArrayList<Jornada> getJornadas() {
        return jornadas;
    }
}
