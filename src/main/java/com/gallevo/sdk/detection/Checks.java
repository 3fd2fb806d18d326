package com.gallevo.sdk.detection;

public final class Checks {

  /**
   * Returns a {@link Predicate} that always evaluates to {@code false}.
   */
  public static <T> Predicate<T> alwaysFalse() {
    return ConstantPredicate.ALWAYS_FALSE.asPredicate();
  }

  /**
   * Ensures the truth of an expression involving the state of the calling instance, but not
   * involving any parameters to the calling method.
   *
   * @param expression a boolean expression
   * @param errorMessageTemplate a template for the exception message should the check fail. The
   *        message is formed by replacing each {@code %s} placeholder in the template with an
   *        argument. These are matched by position - the first {@code %s} gets {@code
   *        errorMessageArgs[0]}, etc. Unmatched arguments will be appended to the formatted message
   *        in square braces. Unmatched placeholders will be left as-is.
   * @param errorMessageArgs the arguments to be substituted into the message template. Arguments
   *        are converted to strings using {@link String#valueOf(Object)}.
   * @throws IllegalStateException if {@code expression} is false
   */
  public static void checkState(boolean expression,
                                String errorMessageTemplate,
                                Object... errorMessageArgs) {
    if (!expression) {
      String errorMessage = String.valueOf(errorMessageTemplate);
      // Sizes the builder for the template plus about 16 characters per argument.
      int capacity = errorMessage.length() + 16 * errorMessageArgs.length;

      StringBuilder sb = new StringBuilder(capacity);
      int templateStart = 0;
      int i = 0;
      // Fills placeholders in order and stops at whichever runs out first, placeholders or
      // arguments.
      while (i < errorMessageArgs.length) {
        int placeholderStart = errorMessage.indexOf("%s", templateStart);
        if (placeholderStart == -1) {
          break;
        }
        sb.append(errorMessage.substring(templateStart, placeholderStart));
        sb.append(errorMessageArgs[i++]);
        // Skips past the two characters of "%s".
        templateStart = placeholderStart + 2;
      }
      sb.append(errorMessage.substring(templateStart));


      // Extra arguments are appended in brackets. For example, "a %s" with (1, 2, 3) gives "a 1
      // [2, 3]".
      if (i < errorMessageArgs.length) {
        sb.append(" [").append(errorMessageArgs[i++]);
        while (i < errorMessageArgs.length) {
          sb.append(", ").append(errorMessageArgs[i++]);
        }
        sb.append(']');
      }
      throw new IllegalStateException(sb.toString());
    }
  }

}
