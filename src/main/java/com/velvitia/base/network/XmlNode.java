/*
 * Captures the element name and attributes at the parser's current position; text is left for
 * callers to fill in. getAttribute does a linear, case-sensitive match on the name. It returns
 * null when the element had no attributes or no attribute matches.
 */
package com.velvitia.base.network;

import org.xmlpull.v1.XmlPullParser;

public class XmlNode
{
	public String name;
	public String text;
	String[] attributeNames = null;
	String[] attributeValues = null;
	
	public XmlNode(XmlPullParser parser)
	{
		this.name = parser.getName();
		int attrCount = parser.getAttributeCount();
		if (attrCount != 0)
		{
			attributeNames = new String[attrCount];
			attributeValues = new String[attrCount];
			for (int i = 0; i < attrCount; i++)
			{
				attributeNames[i] = parser.getAttributeName(i);
				attributeValues[i] = parser.getAttributeValue(i);
			}
		}
	}
	
	public String getAttribute(String attrName)
	{
		if (attributeNames != null)
		{
			for (int i = 0; i < attributeNames.length; i++)
			{			
				if (attributeNames[i].equals(attrName))
					return attributeValues[i];	
			}
		}
		return null;
	}
}
