/*
 * Holds five shared marker symbols, one for each named state or sentinel, each created once.
 */
package select;

public abstract class SelectStates {

    public static final Symbol stateReg = new Symbol("STATE_REG", 0);

    public static final Symbol stateCompleted = new Symbol("STATE_COMPLETED", 0);

    public static final Symbol stateCancelled = new Symbol("STATE_CANCELLED", 0);

    public static final Symbol noResult = new Symbol("NO_RESULT", 0);

    public static final Symbol paramClause0 = new Symbol("PARAM_CLAUSE_0", 0);
}
