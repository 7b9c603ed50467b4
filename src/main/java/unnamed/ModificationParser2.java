package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ModificationParser2
{
    final IonType ionType;
    final double mass;

    public ModificationParser2(IonType ionType, double mass)
    {
        this.ionType = ionType;
        this.mass = mass;
    }



    public static ModificationRegistry loadModifications(File modFile) throws IOException
    {
        List lines = FileUtil.readLines(modFile);
        return parseModifications(lines);
    }

    /**
     * The string holds one or two signed formulas, "+A-B" or "-B+A", and either part may be
     * absent.
     */
    private static double massDelta(String modString)
    {
        int positiveIndex = modString.indexOf('+');
        int negativeIndex = modString.indexOf('-');

        // The first character must be a sign; a later opposite sign starts the second formula.
        if (positiveIndex != 0 && negativeIndex != 0) throw new RuntimeException("Molecule change must start with a sign");

        ChemicalFormula add, remove;
        if (positiveIndex == 0)
        {
            if (negativeIndex > 0)
            {
                add = ChemicalFormula.parse(modString.substring(1, negativeIndex));
                remove = ChemicalFormula.parse(modString.substring(negativeIndex + 1));
            }
            else
            {
                add = ChemicalFormula.parse(modString.substring(1));
                remove = ChemicalFormula.EMPTY;
            }
        }
        else
        {
            if (positiveIndex > 0)
            {
                remove = ChemicalFormula.parse(modString.substring(1, positiveIndex));
                add = ChemicalFormula.parse(modString.substring(positiveIndex + 1));
            }
            else
            {
                remove = ChemicalFormula.parse(modString.substring(1));
                add = ChemicalFormula.EMPTY;
            }
        }

        // A missing side counts as the empty formula. For example, added mass 18 and removed mass
        // 16 give 2.
        return add.mass - remove.mass;
    }

    public static ModificationRegistry parseModifications(List modLines) throws NovorFormatException
    {

        List modifications = new ArrayList();

        for (Object line1 : modLines)
        {
            String line = ((String) line1).trim();

            // Lines are trimmed first, so indented comments and whitespace-only lines are skipped
            // too.
            if (line.startsWith("#") || line.isEmpty())
            {
                continue;
            }

            // Limit -1 keeps trailing empty fields, so a line ending in empty columns still splits
            // into 7.
            String[] fields = line.split(",",-1);

            NovorFormatException.check(fields.length == 7, String.format("Incorrect format at line '%s'", line));
            double massDelta;
            // Field 5 is a formula and field 6 is a numeric delta. If both are given, the
            // formula's mass is used and the number must agree within 0.5. If both are empty,
            // massDelta throws because no sign is found.
            if (fields[6].trim().isEmpty())
            {
                massDelta = massDelta(fields[5].trim());
            }
            else if (fields[5].trim().isEmpty())
            {
                massDelta = Double.parseDouble(fields[6].trim());
            }
            else
            {
                massDelta = massDelta(fields[5].trim());
                NovorFormatException.check(Math.abs(Double.parseDouble(fields[6].trim()) - massDelta) < 0.5, new StringBuilder().append("Unmatched delta mass at ").append(line).toString());
            }

            ModificationSpec mod = new ModificationSpec(fields[0].trim(), fields[1].trim(), fields[2].trim(), fields[3].trim(), fields[4].trim(), massDelta);
            modifications.add(mod);
        }

        return new ModificationRegistry(modifications);
    }

    public static String memoryUsage() {
        // 0x100000 bytes is 1 MiB. The percentage is free memory over total memory, so 64M free of
        // 256M gives 25.0%.
        float free = (float) Runtime.getRuntime().freeMemory() / 0x100000;
        float total = (float) Runtime.getRuntime().totalMemory() / 0x100000;
        return String.format("%.2fM / %.2fM (%.1f%%)", free, total, free * 100.0 / total);
    }




}
