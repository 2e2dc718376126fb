/*
 * Contract for forms that convert themselves to and from a BasicPojo; toPojo may raise
 * BusinessException.
 */
package it.ixnerex.weblibrary.web.struts;

import it.ixnerex.weblibrary.BusinessException;
import it.ixnerex.weblibrary.data.BasicPojo;

import java.io.Serializable;

public interface IBasicForm {

	public BasicPojo toPojo(Serializable instance) throws BusinessException;

	public void fromPojo(BasicPojo pojo);

}
