/*
 * Writes the semicolon-joined user names of a named group into a workflow variable. The group is
 * looked up through UserService. If the group is missing or has no users, the variable is not
 * touched. Instead, a translated comment is added to the current activity through CommonTools.
 */
package com.valdador.client.setters;

import com.valdador.client.common.Categories;
import com.valdador.client.tools.CommonTools;
import com.valdador.pwfl.administration.user.UserGroup;
import com.valdador.pwfl.administration.user.UserService;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.translation.Translator;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.AcceptanceContext;
import com.valdador.pwfl.workflow.form.variablesetter.VariableSetterDefinitionBuilder;
import com.valdador.pwfl.workflow.form.variablesetter.annotation.VariableSetter;
import com.valdador.pwfl.workflow.variable.Variable;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@VariableSetter
public class SetUsersByGroup {

    @Autowired
    private UserService userService;

    public static Logger log = LoggerFactory.getLogger(SetUsersByGroup.class);

    @Define
    public void definition(VariableSetterDefinitionBuilder builder) {
        builder.id("set-users-by-group-setter")
                .name("setter.set-users-by-group.name")
                .description("setter.set-users-by-group.desc")
                .category(Categories.WC)
                .icon(SilkIconPack.GROUP_ADD)
                .parameter()
                .id("groupName")
                .name("setter.set-users-by-group.groupName.name")
                .description("setter.set-users-by-group.groupName.desc")
                .type(Types.STRING)
                .create()

                .parameter()
                .id("variable")
                .name("setter.set-users-by-group.action.variable.name")
                .description("setter.set-users-by-group.variable.desc")
                .type(Types.VARIABLE)
                .create()
        ;
    }

    /**
     * The translator is used only to fetch the no-users message text.
     */
    public void set(@Param String groupName, @Param Variable variable, AcceptanceContext acceptanceContext, Translator translator) {
        String result = "";
        String processId = acceptanceContext.getProcessId();
        String activityId = acceptanceContext.getActivityId();
        // A HashSet removes repeated names, so the joined order follows hash order, not group
        // order.
        Set<String> userNamesSet = new HashSet<>();

        log.debug("Getting group by name: " + groupName);
        UserGroup group = this.userService.getGroup(groupName, "users");

        // A missing group is treated like an empty one, not as an error.
        if (group != null) {
            group.getUsers().forEach(user -> userNamesSet.add(user.getUserName()));
        }

        // An empty set joins to "", which leads to the comment branch.
        result = userNamesSet.stream().collect(Collectors.joining(";"));

        if (!result.isEmpty()){
            log.debug("Users to set: " + result);
            // Any earlier value of the variable is kept when no users are found, because setValue
            // is called only here.
            variable.setValue(result);
        }else {
            CommonTools ct = new CommonTools();
            // CommonTools is created fresh on each call, with no injected dependencies.
            ct.AddCommentToday(processId, activityId, translator.getMessage("setter.set-users-by-group.message.no-users"));
        }
    }
}
