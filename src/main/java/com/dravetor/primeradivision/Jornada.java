/*
 * Holds one round's id, name and matches; setPartidos swaps in another list by reference, so a
 * list read earlier through getPartidos no longer belongs to this round.
 */
package com.dravetor.primeradivision;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One round of a tournament with its matches.
 */
public class Jornada implements Serializable {
    private int id;
    private String nombre;
    private ArrayList<Partido> partidos;

    public Jornada(int id, String nombre, ArrayList<Partido> partidos) {
        this.id = id;
        this.nombre = nombre;
        this.partidos = partidos;
    }

    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public ArrayList<Partido> getPartidos() {
        return partidos;
    }

    public void setPartidos(ArrayList<Partido> partidos) {
        this.partidos = partidos;
    }
}
