package it.ixnerex.weblibrary.web.messages;

import java.util.ArrayList;

/**
 * Bean for messages displayed in message pages.
 *
 */
public class MessageBean {

	private String text;
	private ArrayList<String> multiRowText;
	private String title;
	private boolean copyLink;
	private boolean backLink;
	private boolean closeLink;
	private boolean forceClose;
	private boolean hideLink;

	public MessageBean() {
		this("");
	}

	public MessageBean(String text) {
		this(text, null, false, false, false, false, false);
	}

	/**
	 * 
	 * @param text text to display in message
	 * @param title the title
	 * @param copyLink if true shows a link to copy the text
	 * @param backLink if true shows the back link
	 * @param closeLink if true shows the close link
	 * @param forceClose if true forces the close link in the message
	 * @param hideLink if true hides the all link to go back, close etc.
	 */
	public MessageBean(String text, String title, boolean copyLink, boolean backLink, boolean closeLink,
			boolean forceClose, boolean hideLink) {
		super();
		this.text = text;
		this.AddRow(text);
		this.title = title;
		this.copyLink = copyLink;
		this.backLink = backLink;
		this.closeLink = closeLink;
		this.forceClose = forceClose;
		this.hideLink = hideLink;
	}

	public boolean isBackLink() {
		return backLink;
	}

	public void setBackLink(boolean backLink) {
		this.backLink = backLink;
	}

	public boolean isCloseLink() {
		return closeLink;
	}

	public void setCloseLink(boolean closeLink) {
		this.closeLink = closeLink;
	}

	public boolean isCopyLink() {
		return copyLink;
	}

	public void setCopyLink(boolean copyLink) {
		this.copyLink = copyLink;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public ArrayList<String> getMultiRowText() {
		if (multiRowText == null)
			return new ArrayList<String>();
		return multiRowText;
	}

	public void setMultiRowText(ArrayList<String> multiRowText) {
		this.multiRowText = multiRowText;
	}

	public void AddRow(String row) {
		if (multiRowText == null)
			multiRowText = new ArrayList<String>();
		multiRowText.add(row);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isForceClose() {
		return forceClose;
	}

	public void setForceClose(boolean forceClose) {
		this.forceClose = forceClose;
	}

	public boolean isHideLink() {
		return hideLink;
	}

	public void setHideLink(boolean hideLink) {
		this.hideLink = hideLink;
	}

	/**
	 * @return 
	 * 		<code>true</code> if the message contains multiple rows;
	 * 		<code>false</code> otherwise
	 */
	public boolean isMultiRow() {
		if (multiRowText != null && multiRowText.size() > 1) {
			return true;
		} else {
			return false;
		}
	}
}
