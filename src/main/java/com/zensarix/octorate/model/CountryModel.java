package com.zensarix.octorate.model;

/**
 * Reply of GetCountry.GET_COUNTRY_CALL, which nothing calls; no field of it is read.
 */
public class CountryModel {
}
