/*
 * Stores settings for building a drop-down list: a record object, the label and value names, an
 * optional catch-all entry, values to exclude, and two flags. It only holds these values and reads
 * none of them itself.
 */
package it.ixnerex.weblibrary.web.html;

import java.util.ArrayList;

public class DropDownListOptions {
	
	/**
	 * Fixed at 80. Nothing in this class applies it or ties it to the limitsLabel flag.
	 */
	public static final int MAX_LENGTH_LABEL=80;
	
	private Object recordObject;
	
	/**
	 * An array, so that several label names can be given; the single-name constructor stores a
	 * one-element array here.
	 */
	private String[] labelMethod;
	private String valueMethod;
	
	private String opzioneQualsiasiValue; //valore della voce combo per qualsiasi
	private String opzioneQualsiasiLabel; //label della voce combo per qualsiasi
	
	private boolean descrizioneEstesa=false;

	/**
	 * Raw list, null until set, and the getter returns that null as is.
	 */
	private ArrayList valueToExclude;
	
	private boolean limitsLabel=false;
	
	/**
	 * Leaves every field null, and both flags false.
	 */
	public DropDownListOptions() {
		
	}
	


	public DropDownListOptions(Object recordObject, String[] labelMethod,
			String valueMethod) {
		super();
		this.recordObject = recordObject;
		this.labelMethod = labelMethod;
		this.valueMethod = valueMethod;
	}



	/**
	 * Wraps the single name, so "name" becomes {"name"}; a null name gives {null}, not a null
	 * array.
	 */
	public DropDownListOptions(Object recordObject, String labelMethod,
			String valueMethod) {
		this(recordObject,new String[] {labelMethod},valueMethod);
	}



	public boolean isDescrizioneEstesa() {
		return descrizioneEstesa;
	}

	public void setDescrizioneEstesa(boolean descrizioneEstesa) {
		this.descrizioneEstesa = descrizioneEstesa;
	}
	public String[] getLabelMethod() {
		return labelMethod;
	}

	public void setLabelMethod(String[] labelMethod) {
		this.labelMethod = labelMethod;
	}

	public String getOpzioneQualsiasiLabel() {
		return opzioneQualsiasiLabel;
	}

	public void setOpzioneQualsiasiLabel(String opzioneQualsiasiLabel) {
		this.opzioneQualsiasiLabel = opzioneQualsiasiLabel;
	}

	public String getOpzioneQualsiasiValue() {
		return opzioneQualsiasiValue;
	}

	public void setOpzioneQualsiasiValue(String opzioneQualsiasiValue) {
		this.opzioneQualsiasiValue = opzioneQualsiasiValue;
	}

	public Object getRecordObject() {
		return recordObject;
	}

	public void setRecordObject(Object recordObject) {
		this.recordObject = recordObject;
	}

	public String getValueMethod() {
		return valueMethod;
	}

	public void setValueMethod(String valueMethod) {
		this.valueMethod = valueMethod;
	}



	public ArrayList getValueToExclude() {
		return valueToExclude;
	}



	public void setValueToExclude(ArrayList valueToExclude) {
		this.valueToExclude = valueToExclude;
	}



	public boolean isLimitsLabel() {
		return limitsLabel;
	}



	public void setLimitsLabel(boolean limitsLabel) {
		this.limitsLabel = limitsLabel;
	}
	
}
