/*
 * Message bean for refused operations: it has a fixed title, shows the back link and turns the
 * other links off.
 */
package it.ixnerex.weblibrary.web.messages;

public class ACLMessageBean extends MessageBean
{
	public ACLMessageBean(String text)
	{
		super(text,"Operazione non permessa",false,true,false,false,false);
	}
	
	public ACLMessageBean()
	{
		this(Messaggi.OPERAZIONE_NON_PERMESSA);
	}
}
