package it.ixnerex.weblibrary.sso;

/**
 * Interfaccia che specifica i dati di autenticazione scambiati
 * tramite SSO.
 * 
 */

public interface ISSOData {}
