package com.gallevo.sdk.detection;

/**
 * Predicates whose answer does not depend on the value.
 */
enum ConstantPredicate implements Predicate<Object> {
  ALWAYS_FALSE {
    @Override
    public boolean apply(Object value) {
      return false;
    }
  };

  /**
   * The unchecked cast holds because apply never looks at its argument.
   */
  @SuppressWarnings("unchecked")
  <T> Predicate<T> asPredicate() {
    return (Predicate<T>) this;
  }
}
