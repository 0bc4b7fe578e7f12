/*
 * Holds one player row of a ranking list; GolesGoleador holds whichever count was requested, since
 * Goleadores fills it from the same "goles" key for goals, assists and cards.
 */
package com.dravetor.primeradivision;

public class Goleador {
	private String NombreGoleador;
	private String GolesGoleador;
	/**
	 * Passed as the "idJugador" extra when a row is tapped, and used to request the player's
	 * photo.
	 */
	private int IdJugador;
	private String IdEquipo;
	private String NombreEquipo;
	
	public Goleador(String nombreGoleador, String golesGoleador,
			int idJugador, String idEquipo, String nombreEquipo) {
		NombreGoleador = nombreGoleador;
		GolesGoleador = golesGoleador;
		IdJugador = idJugador;
		IdEquipo = idEquipo;
		NombreEquipo = nombreEquipo;
	}
	
	public String getNombreEquipo() {
		return NombreEquipo;
	}

	public void setNombreEquipo(String nombreEquipo) {
		NombreEquipo = nombreEquipo;
	}

	public String getNombreGoleador() {
		return NombreGoleador;
	}
	
	public String getGolesGoleador() {
		return GolesGoleador;
	}
	
	public int getIdJugador() {
		return IdJugador;
	}

	public String getIdEquipo() {
		return IdEquipo;
	}
	
}
