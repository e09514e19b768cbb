/*
 * Pairs an option id with the name a spinner shows; the test helpers match spinner entries by
 * getOption_name.
 */
package com.tellevia.advance.search.utils;

/**
 * Getting and storing one "search with" option
 */
public class GetSearchOptions {

	public String optionid;
	public String option_name;

	public GetSearchOptions(String s_optionid, String s_option_name) {
		this.optionid = s_optionid;
		this.option_name = s_option_name;
	}

	public String getOptionid() {
		return optionid;
	}

	public String getOption_name() {
		return option_name;
	}
}
