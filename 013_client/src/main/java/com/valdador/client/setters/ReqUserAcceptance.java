/*
 * Works out which users must accept a request for a given brand and sales channel, using
 * acceptance rows from ReqAcceptanceService. If any row holds "<ANY>", the candidate set is just
 * userToCompare. Otherwise each row's login is resolved through UserService, and the first unknown
 * login writes a process comment and aborts with an exception. The outcome goes into two
 * variables. userToAcceptLogin is empty when userToCompare is already a candidate, and otherwise
 * holds the semicolon-joined candidate names. foundAcceptanceData records whether the lookup
 * returned a list.
 */
package com.valdador.client.setters;

import com.valdador.client.common.Categories;
import com.valdador.client.db.models.ReqAcceptance;
import com.valdador.client.db.services.ReqAcceptanceService;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserService;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.AcceptanceContext;
import com.valdador.pwfl.workflow.form.variablesetter.VariableSetterDefinitionBuilder;
import com.valdador.pwfl.workflow.form.variablesetter.annotation.VariableSetter;
import com.valdador.pwfl.workflow.process.Comment;
import com.valdador.pwfl.workflow.process.CommentService;
import com.valdador.pwfl.workflow.variable.Variable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;

@VariableSetter
public class ReqUserAcceptance {

    public static Logger log = Logger.getLogger(ReqUserAcceptance.class);

    @Autowired
    private UserService userService;

    @Autowired
    private CommentService commentService;

    @Autowired
    private ReqAcceptanceService reqAcceptanceService;

    @Define
    public void definition(VariableSetterDefinitionBuilder builder) {
        builder.id("req-user-acceptance-setter")
                .name("setter.req-user-acceptance.name")
                .description("setter.req-user-acceptance.desc")
                .category(Categories.WC)
                .icon(SilkIconPack.USER_SUIT)

                .parameter()
                .id("brand")
                .name("setter.req-user-acceptance.brand.name")
                .type(Types.STRING)
                .create()

                .parameter()
                .id("salesChannel")
                .name("setter.req-user-acceptance.salesChannel.name")
                .type(Types.STRING)
                .create()

                .parameter()
                .id("userToCompare")
                .name("setter.req-user-acceptance.userToCompare.name")
                .description("setter.req-user-acceptance.userToCompare.desc")
                .type(Types.STRING)
                .create()

                .parameter()
                .id("foundAcceptanceData")
                .name("setter.req-user-acceptance.foundAcceptanceData.name")
                .description("setter.req-user-acceptance.foundAcceptanceData.desc")
                .type(Types.VARIABLE)
                .create()

                .parameter()
                .id("userToAcceptLogin")
                .name("setter.req-user-acceptance.userToAcceptLogin.name")
                .description("setter.req-user-acceptance.userToAcceptLogin.desc")
                .type(Types.VARIABLE)
                .create()
        ;
    }

    /**
     * Only a null lookup result counts as "not found". With an empty list, users stays empty and
     * the join gives "", so the login is "" and foundAcceptanceData is true.
     */
    public void set(@Param String brand, @Param String salesChannel,
                    @Param String userToCompare, @Param Variable foundAcceptanceData,
                    @Param Variable userToAcceptLogin, AcceptanceContext acceptanceContext) {
        String activityId = acceptanceContext.getActivityId();
        String processId = acceptanceContext.getProcessId();

        log.debug("Kanał sprzedaży: " + salesChannel + ", Marka: " + brand);

        List<ReqAcceptance> foundAcceptance = reqAcceptanceService.findAcceptanceUser(brand, salesChannel);

        if (foundAcceptance != null) {
            log.debug("foundAcceptance: " + foundAcceptance);

            Set<String> users = new HashSet<>();

            // "<ANY>" takes priority over every other row, so logins in the other rows are not
            // validated in that case.
            boolean anyUser = isAnyUser(foundAcceptance);
            if (anyUser) {
                // The set then holds only userToCompare, so the contains check below always
                // succeeds and the login becomes "".
                users.add(userToCompare);
            } else {
                for (ReqAcceptance reqAcceptance : foundAcceptance) {
                    // Logins are trimmed before lookup, so " jdoe " and "jdoe" find the same user.
                    String userLogin = StringUtils.trim(reqAcceptance.getAcceptUserLogin());
                    User user = userService.getUser(userLogin);
                    if (user != null) {
                        // The user name from UserService is stored, not the raw login, so the
                        // comparison with userToCompare uses the stored name.
                        users.add(user.getUserName());
                    } else {
                        // The comment is created before the exception. The loop stops at the first
                        // invalid login, so later rows are not checked.
                        addComment(processId, activityId, "Nieprawidłowy użytkownik wprowadzony w tabeli pm_cust_wc_req_acceptance o loginie: " + userLogin + ". " +
                                "Skontaktuj się z administratorem.");
                        throw new IllegalArgumentException("Nieprawidłowy użytkownik wprowadzony w tabeli pm_cust_wc_req_acceptance o loginie: " + userLogin);
                    }
                }
            }

            // An empty value means the compared user can accept, e.g. rows for "anna" and "piotr"
            // with userToCompare "anna" give "".
            if (users.contains(userToCompare)) {
                userToAcceptLogin.setValue("");
            } else {
                // Names come out in HashSet order, so e.g. "anna;piotr" may appear as
                // "piotr;anna".
                userToAcceptLogin.setValue(StringUtils.join(users, ";"));
            }

            foundAcceptanceData.setValue(true);
        } else {
            foundAcceptanceData.setValue(false);
        }
    }

    // An "<ANY>" entry lets the compared user accept
    private boolean isAnyUser(List<ReqAcceptance> foundAcceptance) {
        // Stops at the first match. The comparison is exact and case-sensitive after trimming, and
        // an empty list returns false.
        for (ReqAcceptance reqAcceptance : foundAcceptance) {
            String userLogin = StringUtils.trim(reqAcceptance.getAcceptUserLogin());
            if (StringUtils.equals(userLogin, "<ANY>")) {
                return true;
            }
        }
        return false;
    }

    private void addComment(String processId,
                            String activityId,
                            String msg) {
        // The comment is always authored as "admin" and timestamped with the current time in
        // milliseconds.
        Comment comment = new Comment();
        comment.setProcessId(processId);
        comment.setActivityId(activityId);
        comment.setUserId("admin");
        comment.setComment(msg);
        comment.setTimestamp(DateTime.now().getMillis());
        commentService.createComment(comment);
    }
}
