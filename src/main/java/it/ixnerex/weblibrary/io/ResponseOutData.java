/*
 * Mutable holder of what a response writer needs: content type, optional length, attachment flag
 * and file name. It also carries either text or binary content, chosen by tipo.
 */
package it.ixnerex.weblibrary.io;

/**
 * Dati da scrivere nella response: testo (tipo "T") oppure contenuto binario.
 */
public class ResponseOutData {

	private String tipo;
	private String contentType;
	// -1: lunghezza non inviata
	private int contentLength = -1;
	private boolean attachment;
	private String fileName;
	private String textContent;
	private byte[] binaryContent;

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * Stays -1 unless setContentLength is called; ProdottiAction's CSV export never calls it.
	 */
	public int getContentLength() {
		return contentLength;
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	public boolean isAttachment() {
		return attachment;
	}

	public void setAttachment(boolean attachment) {
		this.attachment = attachment;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getTextContent() {
		return textContent;
	}

	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}

	/**
	 * The array is returned as stored, so changes by the caller show up here too.
	 */
	public byte[] getBinaryContent() {
		return binaryContent;
	}

	public void setBinaryContent(byte[] binaryContent) {
		this.binaryContent = binaryContent;
	}
}
