package select;

import a8.u_2;

/**
 * Shared marker instances, each built with 0 as its second argument.
 */
public abstract class SelectStates {

    public static final u_2 stateReg = new u_2("STATE_REG", 0);

    public static final u_2 stateCompleted = new u_2("STATE_COMPLETED", 0);

    public static final u_2 stateCancelled = new u_2("STATE_CANCELLED", 0);

    public static final u_2 noResult = new u_2("NO_RESULT", 0);

    public static final u_2 paramClause0 = new u_2("PARAM_CLAUSE_0", 0);
}
