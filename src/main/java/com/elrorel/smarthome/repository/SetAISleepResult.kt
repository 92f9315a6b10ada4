/*
 * Forwards the parameter map to openAISleep when sendValue is 1 and to closeAISleep for any other
 * value.
 */
package com.elrorel.smarthome.repository

import com.elrorel.http.MyResponse

internal suspend inline fun setAISleepResult(
    sendValue: Int, repository: ApiRepository, param: Map<String, Any>): MyResponse<Any>{
    return  if(sendValue == 1){
        repository.apiService.openAISleep(param)
    }else{
        repository.apiService.closeAISleep(param)
    }
}
