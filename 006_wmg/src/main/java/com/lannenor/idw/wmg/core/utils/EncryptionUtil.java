/*
 * Command-line entry that prints the first argument and its CoreUtil encryption, or a failure
 * message when no argument is given.
 */
package com.lannenor.idw.wmg.core.utils;

public class EncryptionUtil{

	public static void main(String[] args) {
		if ( args.length > 0 ) {
			System.out.println("Orginal Value   : " + args[0]);
			System.out.println("Encrypted Value : " + CoreUtil.encryptPassword(args[0]));
		}else{
			System.out.println("Encrption failed # No arguments specified.");
		}
	}
}
