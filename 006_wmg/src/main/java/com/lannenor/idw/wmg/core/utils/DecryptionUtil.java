/*
 * Command-line entry that prints CoreUtil's decryption of the first argument, or a message when
 * none is given.
 */
package com.lannenor.idw.wmg.core.utils;

public class DecryptionUtil{	
	public static void main(String[] args) {
		if ( args.length > 0 ) {
			System.out.println(CoreUtil.decryptPassword(args[0]));
		}else{
			System.out.println("Decryption failed # No arguments specified.");
		}
		
	}
}
