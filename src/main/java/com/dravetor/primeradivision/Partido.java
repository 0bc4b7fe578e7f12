package com.dravetor.primeradivision;

import java.io.Serializable;
import java.util.Date;

/**
 * One match as the API sends it. estado: 0 scheduled, 1 ended, 2 playing, 3 suspended. parte: 0 not
 * started, 1-9 halves, breaks, extra time and penalties. segundos counts the seconds played in the
 * current part.
 */
public class Partido implements Serializable {
    private int id;
    private Date fecha;
    private String local;
    private String visitante;
    private int golesLocal;
    private int golesVisitante;
    private int golesPenalLocal;
    private int golesPenalVisitante;
    private int estado;
    private int parte;
    private String nombreLocal;
    private String nombreVisitante;
    private int segundos;
    private String video;
    private String nombreJornada;
    private String sede;
    private int jornada;
    /**
     * True on the first match of a jornada, so list adapters draw the jornada header above it. Read
     * directly by the adapters.
     */
    public boolean showheader;
    private int idSede;

    /**
     * local and visitante are team codes; nombreLocal and nombreVisitante the names shown.
     */
    public Partido(int id, Date fecha, String local, String visitante, int golesLocal, int golesVisitante,
                   int golesPenalLocal, int golesPenalVisitante, int estado, int parte,
                   String nombreLocal, String nombreVisitante, int segundos, String video,
                   String nombreJornada, String sede, int jornada, boolean showheader, int idSede) {
        this.id = id;
        this.fecha = fecha;
        this.local = local;
        this.visitante = visitante;
        this.golesLocal = golesLocal;
        this.golesVisitante = golesVisitante;
        this.golesPenalLocal = golesPenalLocal;
        this.golesPenalVisitante = golesPenalVisitante;
        this.estado = estado;
        this.parte = parte;
        this.nombreLocal = nombreLocal;
        this.nombreVisitante = nombreVisitante;
        this.segundos = segundos;
        this.video = video;
        this.nombreJornada = nombreJornada;
        this.sede = sede;
        this.jornada = jornada;
        this.showheader = showheader;
        this.idSede = idSede;
    }

    public int getId() {
        return id;
    }

    public Date getFecha() {
        return fecha;
    }

    public String getLocal() {
        return local;
    }

    public String getVisitante() {
        return visitante;
    }

    public int getGolesLocal() {
        return golesLocal;
    }

    public int getGolesVisitante() {
        return golesVisitante;
    }

    public int getEstado() {
        return estado;
    }

    public int getParte() {
        return parte;
    }

    public String getNombreLocal() {
        return nombreLocal;
    }

    public String getNombreVisitante() {
        return nombreVisitante;
    }

    public int getSegundos() {
        return segundos;
    }

    /**
     * The YouTube video id, "" when the match has none.
     */
    public String getVideo() {
        return video;
    }

    public String getNombreJornada() {
        return nombreJornada;
    }

    public String getSede() {
        return sede;
    }
}
