// Stand-in for Jade's IDisplayHelper.
package snownee.jade.api.ui;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.jspecify.annotations.Nullable;

public interface IDisplayHelper {
    static IDisplayHelper get() {
        return new IDisplayHelper() {
        };
    }

    /// 1234 -> "1.23k" + unit; with a formatter, the number as it formats it. Marking is not drawn here.
    default String humanReadableNumber(double number, String unit, boolean marked, @Nullable DecimalFormat formatter) {
        if (formatter != null) {
            return formatter.format(number) + unit;
        }
        var suffixes = new String[] {"", "k", "M", "G", "T"};
        var step = 0;
        while (Math.abs(number) >= 1000 && step < suffixes.length - 1) {
            number /= 1000;
            ++step;
        }
        return new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(number) + suffixes[step] + unit;
    }
}
