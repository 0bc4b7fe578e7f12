/*
 * Holds one row of a league table as plain strings, exactly as received, with getters and setters
 * and no checks; EquipoTablaAdapter parses GF and GC as integers, so those two must hold whole
 * numbers.
 */
package com.dravetor.primeradivision;

import java.io.Serializable;

/**
 * Serializable, so a row can be put in a Bundle or Intent extra.
 */
public class EquipoTabla implements Serializable {
	private String posicion;
	private String Eq;
	private String PJ;
	private String PG;
	private String PE;
	private String PP;
	private String GF;
	private String GC;
	private String Puntos;	
	/**
	 * EquipoTablaAdapter looks up a bundled drawable named "ic_" plus this key; if there is none,
	 * it downloads teams/hires/<key>.png.
	 */
	private String logo;
	
	/**
	 * Every parameter is a String in table-column order, from position first to logo last, so
	 * swapped arguments still compile and callers must keep the order.
	 */
	public EquipoTabla(String posicion, String eq, String pJ, String pG,
			String pE, String pP, String gF, String gC, String puntos, String logo) {
		this.posicion = posicion;
		Eq = eq;
		PJ = pJ;
		PG = pG;
		PE = pE;
		PP = pP;
		GF = gF;
		GC = gC;
		Puntos = puntos;
		this.logo = logo;
	}

	public String getPosicion() {
		return posicion;
	}

	public void setPosicion(String posicion) {
		this.posicion = posicion;
	}

	public String getEq() {
		return Eq;
	}

	public void setEq(String eq) {
		Eq = eq;
	}

	public String getPJ() {
		return PJ;
	}

	public void setPJ(String pJ) {
		PJ = pJ;
	}

	public String getPG() {
		return PG;
	}

	public void setPG(String pG) {
		PG = pG;
	}

	public String getPE() {
		return PE;
	}

	public void setPE(String pE) {
		PE = pE;
	}

	public String getPP() {
		return PP;
	}

	public void setPP(String pP) {
		PP = pP;
	}

	public String getGF() {
		return GF;
	}

	public void setGF(String gF) {
		GF = gF;
	}

	public String getGC() {
		return GC;
	}

	public void setGC(String gC) {
		GC = gC;
	}

	public String getPuntos() {
		return Puntos;
	}

	public void setPuntos(String puntos) {
		Puntos = puntos;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
	
}
