/*
 * Calls a stored procedure through JDBC. init sets the procedure name and the total placeholder
 * count, setString and setLong queue IN values, and registerOutParameter queues OUT positions with
 * their java.sql.Types code. execute builds the call string, binds and registers the queued
 * parameters on a CallableStatement, and runs it. It then copies each OUT value back into its
 * ParameterOut, where getLong, getString, getFloat and getDate read it by position. Without a
 * given Connection it uses the one behind the thread's Hibernate session for numeroConn.
 */
package it.ixnerex.weblibrary.data;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.Types;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class PlSqlBuilder {
    
	protected static Logger logger = Logger.getLogger("it.ixnerex.weblibrary.data");
	  
	public class ParameterIn {
		private int position;
		private Object value;

		public ParameterIn(int position, String value) {
			this.position = position;
			this.value = value;
		}
		
		public ParameterIn(int position, long value) {
			this.position = position;
			this.value = value;
		}
		
		public int getPosition() {
			return position;
		}
		
		public void setPosition(int position) {
			this.position = position;
		}
		
		public Object getValue() {
			return value;
		}
		
		public void setValue(Object value) {
			this.value = value;
		}
	}
	
	public class ParameterOut {
		private int position;
		private int type;
		private Object value;
		
		public ParameterOut(int position, int type) {
			setPosition(position);
			setType(type);
			setValue(value);
		}
		
		public Object getValue() {
			return value;
		}
		
		public void setValue(Object value) {
			this.value = value;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public int getPosition() {
			return position;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}
	
	/**
	 * Queued parameters are never removed, so a second execute on the same builder binds the same
	 * values again.
	 */
	private CallableStatement cstmt = null;
	private String spName = null;
	private int totParametersCount = 0;

	private ArrayList<ParameterIn> spParametersIn = new ArrayList<ParameterIn>();
	private ArrayList<ParameterOut> spParametersOut = new ArrayList<ParameterOut>();
	protected int numeroConn=0;

	public PlSqlBuilder() {
		this(0);
	}

	//costruttore con indicazione della connessione da utilizzare
	public PlSqlBuilder(int numConn) {
		numeroConn=numConn;
	}


	public static void main(String args[]) {
	  PlSqlBuilder builder = new PlSqlBuilder();
	  try {
	  // Shows the order of calls: two placeholders, both OUT, then reading them back after
	  // execute.
	  builder.init("pkg_atm_job.testfloat", 2);
	  builder.registerOutParameter(1, Types.FLOAT);
	  builder.registerOutParameter(2, Types.DATE);
	  builder.execute();
	  float esitoFloat = builder.getFloat(1);
	  Date esitoDate = builder.getDate(2);
	  System.out.println (esitoFloat);
	  System.out.println (esitoDate);
	  } catch (Exception e) {
	    e.printStackTrace();
	  }

	}

	// i parametri OUT sono letti per posizione
	private Object getObject(int position) {
		// With duplicate positions the first registered entry wins; an unknown position gives
		// null.
		for (ParameterOut parameterOut : spParametersOut) {
			if (parameterOut.getPosition() == position) return parameterOut.getValue();
		}
		return null;
	}
	
	public long getLong(int position) {
		// A null from getObject makes the unboxing in getLong and getFloat throw
		// NullPointerException, and a value of another type throws ClassCastException; NUMERIC is
		// read back as Long and FLOAT as Float.
		return (Long)getObject(position);
	}
	
	public String getString(int position) {
		return (String)getObject(position);
	}
	
	public float getFloat(int position) {
		return (Float)getObject(position);
	}
	
	public Date getDate(int position) {
		return (Date) getObject(position);
	}
	
	public void init(String spName, int totParametersCount) {
		this.spName = spName;
		this.totParametersCount = totParametersCount;
	}
	
	public void setString(int position, String value) {
		spParametersIn.add(new ParameterIn(position, value));
	}
	
	public void setLong(int position, long value) {
		spParametersIn.add(new ParameterIn(position, value));
	}


	
	public void registerOutParameter(int position, int type) {
		spParametersOut.add(new ParameterOut(position, type));
	}
	
	public void execute() throws Exception {
		execute(null); 
	}
	
	public void execute(Connection conn) throws Exception {
		if (conn == null) {
			// The session's connection is not closed here; only the statement is, in finally.
			conn = HibernateSessionFactory.getSession(numeroConn).connection();
		}

		int i;
		
		String sqlCall = "{call " + spName + "(";
		// Example: totParametersCount 3 gives "{call name(?,?,?)}", and 0 gives "{call name()}";
		// the count must cover every IN and OUT position.
		for (i = 0; i < totParametersCount; i++) {
			sqlCall += "?";
			if ((i + 1) < totParametersCount) {
				sqlCall += ",";
			}
		}
		sqlCall += ")}";  

		try {
			cstmt = conn.prepareCall(sqlCall);
			
			// registro parametri IN
			for (i = 0; i < spParametersIn.size(); i++) {
				ParameterIn parameterIn = spParametersIn.get(i);
				// The constructors give IN values only as String or Long; another type set through
				// setValue is skipped without binding.
				if (parameterIn.getValue() instanceof String) {
					cstmt.setString(parameterIn.getPosition(), (String)parameterIn.getValue());
				} else if (parameterIn.getValue() instanceof Long) {
					cstmt.setLong(parameterIn.getPosition(), (Long)parameterIn.getValue());
				}
			}
			
			int spParamsOutCount = spParametersOut.size();
			for (i = 0; i < spParamsOutCount; i++) {
				ParameterOut parameterOut = spParametersOut.get(i);
				cstmt.registerOutParameter(parameterOut.getPosition(), parameterOut.getType());
			}
			
			cstmt.execute();
			
			for (i = 0; i < spParamsOutCount; i++) {
				ParameterOut parameterOut = spParametersOut.get(i);
				// Only these four types are read back; an OUT parameter of any other type keeps a
				// null value.
				if (parameterOut.getType() == Types.NUMERIC) {
					parameterOut.setValue(cstmt.getLong(parameterOut.getPosition()));
				}else if (parameterOut.getType() == Types.FLOAT) {
					parameterOut.setValue(cstmt.getFloat(parameterOut.getPosition()));
				} else if (parameterOut.getType() == Types.DATE) {
					parameterOut.setValue(cstmt.getDate(parameterOut.getPosition()));			
				}else if (parameterOut.getType() == Types.VARCHAR) {
					parameterOut.setValue(cstmt.getString(parameterOut.getPosition()));
				}
			}
		} catch(Exception e) {
		    // The same exception is rethrown after logging, so callers see the driver's error.
		    logger.error("SP "+spName+": "+e.getMessage());
		    logger.debug(e);
		    e.printStackTrace();
		    throw e;
		} finally {
			try {
				// A failure to close is logged and not rethrown, so it never hides an error from
				// the try block.
				if (cstmt != null) cstmt.close();
			} catch (Exception e) {
				logger.error("SP "+spName+": statement non chiuso. "+e.getMessage());
			    logger.debug(e);
			}
		}
	}
}
