package com.ralvotec.util.jaxb;

/**
 * Marker interface for objects serialized with JAXB.
 */
public interface JaxbMarker
{
}
