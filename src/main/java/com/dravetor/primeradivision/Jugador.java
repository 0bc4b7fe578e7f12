/*
 * Holds one player's identity, shirt number and line position plus three per-match counts, all
 * fixed at construction. It is Serializable so lists of players can be written out along with the
 * objects that hold them.
 */
package com.dravetor.primeradivision;

import java.io.Serializable;

/**
 * One player of a squad or a lineup. posicion: 0 keeper, 1 defence, 2 midfield, 3 forward. goles,
 * amarillas and rojas are the counts of one match (0 in a squad).
 */
public class Jugador implements Serializable {
    private int id;
    private String nombre;
    private String apellido;
    private String sobrenombre;
    private String nacionalidad;
    private int posicion;
    private int numero;
    private int goles;
    private int amarillas;
    private int rojas;

    /**
     * No value is checked, so a posicion outside 0 to 3 or a negative count is stored as given.
     */
    public Jugador(int id, String nombre, String apellido, String sobrenombre, String nacionalidad,
                   int posicion, int numero, int goles, int amarillas, int rojas) {
        this.id = id;
        this.nombre = nombre;
        this.apellido = apellido;
        this.sobrenombre = sobrenombre;
        this.nacionalidad = nacionalidad;
        this.posicion = posicion;
        this.numero = numero;
        this.goles = goles;
        this.amarillas = amarillas;
        this.rojas = rojas;
    }

    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getApellido() {
        return apellido;
    }

    /**
     * Returns the raw code, e.g. 2 for a midfielder on the scale above; turning it into text is
     * left to the caller.
     */
    public int getPosicion() {
        return posicion;
    }

    public int getNumero() {
        return numero;
    }

    public int getGoles() {
        return goles;
    }

    public int getAmarillas() {
        return amarillas;
    }

    public int getRojas() {
        return rojas;
    }
}
