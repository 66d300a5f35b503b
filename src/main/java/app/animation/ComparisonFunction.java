/*
 * Implements the comparison operators of an expression language over Value objects, in loose,
 * ordered and strict forms. invoke checks that there are exactly two arguments, evaluates both
 * through the Environment, maps the operation to lessThan, lessThanOrEqual, looseEquals or
 * ValueUtils.strictEquals, and returns the shared TRUE or FALSE value. Greater-than forms reuse
 * the less-than helpers with the operands swapped. The helpers first convert ObjectValue operands
 * to strings and then compare either as strings or as numbers.
 */
package app.animation;

import java.util.List;

public final class ComparisonFunction extends FunctionBase {
   /**
    * These eight operations are the names invoke accepts. ValueUtils.parseOperation rejects any
    * other name.
    */
   public ComparisonFunction() {
      this.supportedOperations.add(Operation.EQUALS);
      this.supportedOperations.add(Operation.GREATER_THAN);
      this.supportedOperations.add(Operation.GREATER_THAN_EQUALS);
      this.supportedOperations.add(Operation.IDENTITY_EQUALS);
      this.supportedOperations.add(Operation.IDENTITY_NOT_EQUALS);
      this.supportedOperations.add(Operation.LESS_THAN);
      this.supportedOperations.add(Operation.LESS_THAN_EQUALS);
      this.supportedOperations.add(Operation.NOT_EQUALS);
   }

   /**
    * ObjectValues are compared by their string form. When both sides are strings, String.compareTo
    * orders them by character, so "10" < "9" is true because '1' sorts before '9'. Any other pair
    * is compared as numbers, and NaN on either side makes the result false.
    */
   public static boolean lessThan(Value left, Value right) {
      Value leftValue = left;
      if (left instanceof ObjectValue) {
         leftValue = new StringValue(left.stringValue());
      }

      Value rightValue = right;
      if (right instanceof ObjectValue) {
         rightValue = new StringValue(right.stringValue());
      }

      boolean result;
      if (leftValue instanceof StringValue && rightValue instanceof StringValue) {
         int comparison = leftValue.stringValue().compareTo(rightValue.stringValue());
         result = comparison < 0;
      } else {
         Double leftNumber = leftValue.numberValue();
         Double rightNumber = rightValue.numberValue();
         result = false;
         if (!Double.isNaN(leftNumber) && !Double.isNaN(rightNumber)) {
            result = Double.compare(leftNumber, rightNumber) < 0;
         }
      }

      return result;
   }

   public static boolean lessThanOrEqual(Value left, Value right) {
      Value leftValue = left;
      if (left instanceof ObjectValue) {
         leftValue = new StringValue(left.stringValue());
      }

      Value rightValue = right;
      if (right instanceof ObjectValue) {
         rightValue = new StringValue(right.stringValue());
      }

      // Comparison is only possible for two strings or for two numbers that are not NaN, so NaN <=
      // NaN is false rather than true.
      boolean comparable;
      if (leftValue instanceof StringValue && rightValue instanceof StringValue) {
         comparable = true;
      } else {
         comparable = !Double.isNaN(leftValue.numberValue().doubleValue()) && !Double.isNaN(rightValue.numberValue().doubleValue());
      }

      // The already converted operands are passed on. For 2 <= 2, lessThan(2, 2) is false, so the
      // result is true.
      return comparable && !lessThan(rightValue, leftValue);
   }

   /**
    * Operands of the same class compare directly. Operands of different classes are converted
    * toward a common type, and the method recurses until both have the same class or no conversion
    * applies.
    */
   public static boolean looseEquals(Value left, Value right) {
      boolean sameClass = left.getClass().equals(right.getClass());
      boolean result = false;
      if (sameClass) {
         // Two UndefinedValues, or two NullValues, are always equal.
         if (!(left instanceof UndefinedValue) && !(left instanceof NullValue)) {
            if (left instanceof NumberValue) {
               // NaN equals nothing, not even itself.
               if (!Double.isNaN(left.numberValue().doubleValue()) && !Double.isNaN(right.numberValue().doubleValue())) {
                  result = left.numberValue().equals(right.numberValue());
               }
            } else if (left instanceof StringValue) {
               result = left.stringValue().equals(right.stringValue());
            } else if (left instanceof BooleanValue) {
               result = left.booleanValue().equals(right.booleanValue());
            } else {
               // Any other same-class values, such as two ObjectValues, are equal only if they are
               // the same instance.
               result = left == right;
            }
         } else {
            result = true;
         }
      } else if (!(left instanceof UndefinedValue) && !(left instanceof NullValue) || !(right instanceof UndefinedValue) && !(right instanceof NullValue)) {
         if (left instanceof NumberValue && right instanceof StringValue) {
            return looseEquals(left, new NumberValue(right.numberValue()));
         }

         if (left instanceof StringValue && right instanceof NumberValue) {
            return looseEquals(new NumberValue(left.numberValue()), right);
         }

         // A boolean on either side becomes a number before comparing. The recursion may then take
         // the number-against-string step.
         if (left instanceof BooleanValue) {
            return looseEquals(new NumberValue(left.numberValue()), right);
         }

         if (right instanceof BooleanValue) {
            return looseEquals(left, new NumberValue(right.numberValue()));
         }

         if ((left instanceof StringValue || left instanceof NumberValue) && right instanceof ObjectValue) {
            return looseEquals(left, new StringValue(right.stringValue()));
         }

         if (left instanceof ObjectValue && (right instanceof StringValue || right instanceof NumberValue)) {
            return looseEquals(new StringValue(left.stringValue()), right);
         }

         // Pairs without a conversion rule are unequal. For example, null compared with any number
         // gives false.
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   @Override
   public final Value invoke(String name, Environment environment, List<Value> arguments) {
      // The argument count is checked before either argument is evaluated, so a wrong count
      // evaluates nothing.
      ValueUtils.checkArgumentCount(ValueUtils.parseOperation(name).name(), 2, arguments);
      Value left = environment.evaluate(arguments.get(0));
      Value right = environment.evaluate(arguments.get(1));
      // Dispatch on the parsed operation.
      Operation operation = ValueUtils.parseOperation(name);
      boolean result;
      switch (operation) {
         case EQUALS:
            result = looseEquals(left, right);
            break;
         case NOT_EQUALS:
            result = !looseEquals(left, right);
            break;
         case LESS_THAN:
            result = lessThan(left, right);
            break;
         case LESS_THAN_EQUALS:
            result = lessThanOrEqual(left, right);
            break;
         case GREATER_THAN:
            // a > b is computed as b < a, and a >= b as b <= a, so the NaN and string rules apply
            // in the same way.
            result = lessThan(right, left);
            break;
         case GREATER_THAN_EQUALS:
            result = lessThanOrEqual(right, left);
            break;
         case IDENTITY_EQUALS:
            result = ValueUtils.strictEquals(left, right);
            break;
         case IDENTITY_NOT_EQUALS:
            result = !ValueUtils.strictEquals(left, right);
            break;
         default:
            throwUnsupported(name);
            // If throwUnsupported returns, throwing null raises a NullPointerException, so the
            // switch never falls through with result unset.
            throw null;
      }

      Value resultValue;
      if (result) {
         resultValue = Value.TRUE;
      } else {
         resultValue = Value.FALSE;
      }

      return resultValue;
   }
}
