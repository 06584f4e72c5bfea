/*
 * Checked exception with no message or cause, thrown when saving an image fails.
 */
package com.zalvidor.greatphilosophersayings.utilities;

public class FileSaveFailException extends Exception 
{
	private static final long serialVersionUID = 5225921246087585787L;
	
}
