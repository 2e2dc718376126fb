package it.ixnerex.weblibrary.data;

import it.ixnerex.weblibrary.util.list.ArrayListCustom;

import java.io.Serializable;

import org.hibernate.Session;

/**
 * Implemented by DAOs that expose a Hibernate session and validate entities.
 */
public interface IBaseHibernateDAO {
	public Session getSession();

	public ArrayListCustom validate(Serializable instance);

	public ArrayListCustom validate(Serializable oldInstance, Serializable newInstance);
}
