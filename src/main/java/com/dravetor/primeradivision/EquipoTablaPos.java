/*
 * Holds one standings row: team code and name, position, points, the played, won, drawn and lost
 * counts, and goals for and against. Values come only through the constructor and are read back by
 * getters, and being Serializable a whole table of rows can be written out.
 */
package com.dravetor.primeradivision;

import java.io.Serializable;

/**
 * One team's row in a group table of a tournament, as TablaAdapter shows it. eq is the team code.
 */
public class EquipoTablaPos implements Serializable {
    private String eq;
    private String nombre;
    private int posicion;
    private int pts;
    private int pj;
    private int pg;
    private int pe;
    private int pp;
    private int gf;
    private int gc;

    /**
     * The goal difference is not stored here; gf - gc gives it, e.g. 12 for and 5 against give 7.
     */
    public EquipoTablaPos(String eq, String nombre, int posicion, int pts, int pj, int pg, int pe,
                          int pp, int gf, int gc) {
        this.eq = eq;
        this.nombre = nombre;
        this.posicion = posicion;
        this.pts = pts;
        this.pj = pj;
        this.pg = pg;
        this.pe = pe;
        this.pp = pp;
        this.gf = gf;
        this.gc = gc;
    }

    public String getEq() {
        return eq;
    }

    public String getNombre() {
        return nombre;
    }

    public int getPosicion() {
        return posicion;
    }

    public int getPts() {
        return pts;
    }

    public int getPj() {
        return pj;
    }

    public int getPg() {
        return pg;
    }

    public int getPe() {
        return pe;
    }

    public int getPp() {
        return pp;
    }

    public int getGf() {
        return gf;
    }

    public int getGc() {
        return gc;
    }
}
