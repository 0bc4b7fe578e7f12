/*
 * Holds one match incident's values as given to the constructor, each readable and replaceable
 * through a getter and setter pair. Nothing is checked, derived or copied.
 */
package com.dravetor.primeradivision;

public class Incidencia {
    private String texto;
    private String tipo;
    /**
     * Kept as a String, so a minute is never parsed or compared as a number here.
     */
    private String minuto;
    /**
     * An int stored as given; no range of values is enforced here.
     */
    private int local;
    private String equipo;
    private String sustituto;
    private String jugador;
    private int idjugador;
    private int idsustituto;
    private String nombreEquipo;

    /**
     * The argument order differs from the field order: tipo comes before texto, and jugador before
     * sustituto. Swapping two of these String arguments still compiles but stores the values
     * crosswise.
     */
    public Incidencia(String tipo, String texto, String minuto, int local, String equipo, String jugador, String sustituto, int idjugador, int idsustituto, String nombreEquipo) {
        this.texto = texto;
        this.tipo = tipo;
        this.minuto = minuto;
        this.local = local;
        this.equipo = equipo;
        this.sustituto = sustituto;
        this.jugador = jugador;
        this.idjugador = idjugador;
        this.idsustituto = idsustituto;
        this.nombreEquipo = nombreEquipo;
    }

    public String getNombreEquipo() {
        return nombreEquipo;
    }

    public void setNombreEquipo(String nombreEquipo) {
        this.nombreEquipo = nombreEquipo;
    }

    public int getIdsustituto() {
        return idsustituto;
    }

    public void setIdsustituto(int idsustituto) {
        this.idsustituto = idsustituto;
    }

    public int getIdjugador() {
        return idjugador;
    }

    public void setIdjugador(int idjugador) {
        this.idjugador = idjugador;
    }

    public String getTexto() {

        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getMinuto() {
        return minuto;
    }

    public void setMinuto(String minuto) {
        this.minuto = minuto;
    }

    public int getLocal() {
        return local;
    }

    public void setLocal(int local) {
        this.local = local;
    }

    public String getEquipo() {
        return equipo;
    }

    public void setEquipo(String equipo) {
        this.equipo = equipo;
    }

    public String getSustituto() {
        return sustituto;
    }

    public void setSustituto(String sustituto) {
        this.sustituto = sustituto;
    }

    public String getJugador() {
        return jugador;
    }

    public void setJugador(String jugador) {
        this.jugador = jugador;
    }
}
