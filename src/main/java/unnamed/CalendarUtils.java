package unnamed;

public class CalendarUtils {
   
   /**
    * Returns the number of days in a 1-based month; any month that is neither
    * February nor a 31-day month yields 30.
    */
   public static int getDaysInMonth(int year, int month) {
      boolean isLeapYear = isLeapYear(year);
      switch (month) {
         case 1: // January
         case 3: // March
         case 5: // May
         case 7: // July
         case 8: // August
         case 10: // October
         case 12: // December
            return 31;
         case 2: // February
            return isLeapYear ? 29 : 28;
         default:
            return 30;
      }
   }
   
   public static boolean isLeapYear(final int year) {
      // Gregorian rule: divisible by 400, or by 4 but not by 100. So 2000 and 2024 are leap years,
      // 1900 is not.
      return year % 400 == 0 || (year % 4 == 0 && year % 100 != 0);
   }
}
