/*
 * Parameter filter under which no parameter is unchangeable, and a parameter is commissionable
 * when any of its interfaces involves EM.
 */
package com.nokia.em.sitemgr.frameworks.raml;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLInterface;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLParameterFilter;

import org.apache.log4j.Logger;

public class SiteMgrParameterFilter implements RAMLParameterFilter
{
	protected static final String EM = "EM";

	
	public SiteMgrParameterFilter()
	{
		Logger.getLogger(getClass()).debug("RAMLParameterFilter initialized");
	}
	
	public boolean isUnchangeable(RAMLMetaParameter metaP) 
	{
		return false;
	}

	/**
	 * Either end of a bidirectional interface may be EM, but a one-way interface counts only with
	 * EM as source; the first match returns, and no interfaces means false.
	 */
	public boolean isCommissionable(RAMLMetaParameter metaP) 
	{
		for (RAMLInterface intf : metaP.getInterfaces())
		{
			if (intf.isBidirectional())
			{
				if (EM.equals(intf.getSource()) || EM.equals(intf.getTarget()))
				{
					return true;
				}
			}
			else
			{
				if (EM.equals(intf.getSource())) // Single directional must be source
				{
					return true;
				}
			}
		}
		
		return false;
	}
}
