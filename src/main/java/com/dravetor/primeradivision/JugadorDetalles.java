/*
 * Holds one player's season card: identity, team code and shown name, and totals for goals,
 * assists, minutes, cautions, sendings-off and matches. Every value is set once through the
 * constructor and read back by getters; unlike Jugador it is not Serializable, so Java
 * serialization of an object holding one fails.
 */
package com.dravetor.primeradivision;

/**
 * A player's card with his season totals. equipo is the team code, nombreEquipo the name shown.
 */
public class JugadorDetalles {
    private int idJugador;
    private int numero;
    private int posicion;
    private String nombre;
    private String apellido;
    private String sobrenombre;
    private String equipo;
    private int goles;
    private int asistencias;
    private int minutos;
    private int amonestaciones;
    private int expulsiones;
    private String nacionalidad;
    private String nombreEquipo;
    private int partidos;

    /**
     * Fifteen arguments in field order; numero comes before posicion here, the reverse of
     * Jugador's constructor, so a call copied across swaps the two without a compile error.
     */
    public JugadorDetalles(int idJugador, int numero, int posicion, String nombre, String apellido,
                           String sobrenombre, String equipo, int goles, int asistencias, int minutos,
                           int amonestaciones, int expulsiones, String nacionalidad,
                           String nombreEquipo, int partidos) {
        this.idJugador = idJugador;
        this.numero = numero;
        this.posicion = posicion;
        this.nombre = nombre;
        this.apellido = apellido;
        this.sobrenombre = sobrenombre;
        this.equipo = equipo;
        this.goles = goles;
        this.asistencias = asistencias;
        this.minutos = minutos;
        this.amonestaciones = amonestaciones;
        this.expulsiones = expulsiones;
        this.nacionalidad = nacionalidad;
        this.nombreEquipo = nombreEquipo;
        this.partidos = partidos;
    }

    public int getNumero() {
        return numero;
    }

    public int getPosicion() {
        return posicion;
    }

    public String getNombre() {
        return nombre;
    }

    public String getApellido() {
        return apellido;
    }

    public String getEquipo() {
        return equipo;
    }

    public int getGoles() {
        return goles;
    }

    public int getAsistencias() {
        return asistencias;
    }

    /**
     * A season total; with getPartidos it gives a per-match average, e.g. 900 minutes over 10
     * matches is 90.
     */
    public int getMinutos() {
        return minutos;
    }

    public int getAmonestaciones() {
        return amonestaciones;
    }

    public int getExpulsiones() {
        return expulsiones;
    }

    public String getNacionalidad() {
        return nacionalidad;
    }

    public String getNombreEquipo() {
        return nombreEquipo;
    }

    public int getPartidos() {
        return partidos;
    }
}
