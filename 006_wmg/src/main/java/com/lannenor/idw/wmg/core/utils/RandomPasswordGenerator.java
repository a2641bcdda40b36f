/*
 * Builds a nine-character password from two digits, three lower-case letters, three upper-case
 * letters and one '@', each drawn with a shared SecureRandom. All characters are then shuffled so
 * that no class sits in a fixed position.
 */
package com.lannenor.idw.wmg.core.utils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang.StringUtils;

public class RandomPasswordGenerator {
  private RandomPasswordGenerator() {
  }

  private static final String ALPHA_CAPS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
  private static final String ALPHA = "abcdefghijklmnopqrstuvwxyz";
  private static final String NUM = "0123456789";
  private static final String SPL_CHARS = "@";

  private static final int DEFAULT_LENGTH_NUMERIC = 2;
  private static final int DEFAULT_LENGTH_LOWER_CASE = 3;
  private static final int DEFAULT_LENGTH_UPPER_CASE = 3;
  private static final int DEFAULT_LENGTH_SPECIAL_CHARS = 1;

  private static final SecureRandom RANDOM = new SecureRandom();

  /**
   * The groups are split into single characters and shuffled one by one, which scatters each
   * group's characters. They are then joined with no separator, so the length equals the sum of
   * the group lengths.
   */
  private static String shuffle(List<String> randomStrings) {
    Collections.shuffle(randomStrings, RANDOM);
    List<Character> chars = new ArrayList<>();
    for (String randomString : randomStrings) {
      for (char c : randomString.toCharArray()) {
        chars.add(c);
      }
    }
    Collections.shuffle(chars, RANDOM);
    return StringUtils.join(chars.toArray());
  }

  public static String getGvRandomPassword() {
    // With start and end both 0 and a char array given, RandomStringUtils draws from the whole
    // array, so each call returns exactly the requested count from that set.
    String numericValue = RandomStringUtils.random(DEFAULT_LENGTH_NUMERIC, 0, 0, false, false, NUM.toCharArray(), RANDOM);
    String lowerCaseValue = RandomStringUtils.random(DEFAULT_LENGTH_LOWER_CASE, 0, 0, false, false, ALPHA.toCharArray(), RANDOM);
    String upperCaseValue = RandomStringUtils.random(DEFAULT_LENGTH_UPPER_CASE, 0, 0, false, false, ALPHA_CAPS.toCharArray(), RANDOM);
    String specialCharValue = RandomStringUtils.random(DEFAULT_LENGTH_SPECIAL_CHARS, 0, 0, false, false, SPL_CHARS.toCharArray(), RANDOM);
    List<String> randomStrings = Arrays.asList(lowerCaseValue, numericValue, specialCharValue, upperCaseValue);
    return shuffle(randomStrings);
  }

}
